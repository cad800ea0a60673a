package net.talbevel.common.managedobject.dao.ibatis;

import java.util.LinkedHashSet;
import java.util.Set;

import net.talbevel.common.managedobject.dao.ManagedObjectDao;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example: takes pairs such as "insert BOOK delete BOOK", records each through the managedObjectDao
 * bean of the test context (H2 in memory), then prints the counters of each record type named and
 * of the default.
 */
public class ManagedObjectExample {

    /**
     * The classes that the test context maps to the record types BOOK and AUTHOR; Book is the default.
     */
    public static class Book {}

    public static class Author {}

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context=new ClassPathXmlApplicationContext("managedObjectContext.xml");
        try {
            ManagedObjectDao dao=(ManagedObjectDao)context.getBean("managedObjectDao");
            Set<String> recordTypes=new LinkedHashSet<String>();
            for(int i=0;i+1<args.length;i+=2){
                int updateType="insert".equals(args[i]) ? ManagedObjectDao.INSERT
                        : "delete".equals(args[i]) ? ManagedObjectDao.DELETE : 0;
                dao.updateFor(updateType, args[i+1]);
                recordTypes.add(args[i+1]);
            }
            for(String recordType:recordTypes){
                System.out.println(new StringBuilder(recordType).append(": issue=").append(dao.issue(recordType))
                        .append(" howManyIssued=").append(dao.howManyIssued(recordType))
                        .append(" howManyDeleted=").append(dao.howManyDeleted(recordType))
                        .append(" count=").append(dao.count(recordType)));
            }
            System.out.println(new StringBuilder("default: issue=").append(dao.issue())
                    .append(" howManyIssued=").append(dao.howManyIssued())
                    .append(" howManyDeleted=").append(dao.howManyDeleted())
                    .append(" count=").append(dao.count()));
        } finally {
            context.close();
        }
    }
}
