/*
 * Implements the managed-object counters on iBATIS through Spring's SqlMapClientDaoSupport. Each
 * public method first resolves a record type: the configured default, a trimmed string that must
 * appear as a value in managedObjects, or a class that must be a key there. It then calls one of
 * two private helpers. numberOf runs the mapped statement ManagedObject.numberOf with the query
 * name and record type, and update runs ManagedObject.update with the update type and record type.
 * Read methods return -1 when the target cannot be resolved, while updateFor throws
 * IllegalArgumentException.
 */
package net.talbevel.common.managedobject.dao.ibatis;

import java.util.HashMap;
import java.util.Map;

import net.talbevel.common.managedobject.dao.ManagedObjectDao;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ManagedObjectDaoSupport extends SqlMapClientDaoSupport implements ManagedObjectDao {


    /**
     * Maps each managed class to the record-type string sent to the SQL map; string lookups search
     * its values, class lookups its keys. It is dereferenced without a null check, so it must be
     * injected before any supports or class-based call.
     */
    private Map<Class,String> managedObjects;

    /**
     * Fallback for the no-argument methods, used only when defaultManagedRecordType is null; it
     * must be a key of managedObjects, or the default resolves to null.
     */
    private Class defaultManagedClass;
    private String defaultManagedRecordType;

    /**
     * Query names passed as the method parameter to ManagedObject.numberOf, followed by the
     * parameter-map keys under which numberOf stores its arguments.
     */
    private static final String COUNT="count";
    private static final String HOW_MANY_ISSUED="howManyIssued";
    private static final String HOW_MANY_DELETED="howManyDeleted";
    private static final String METHOD="method";
    private static final String RECORD_TYPE="recordType";
    private static final String ISSUE="issue";

    public boolean supports(Class clazz) {
        if (clazz==null) return false;
        return managedObjects.containsKey(clazz);
    }

    public boolean supports(String recordType) {
        if (recordType==null) return false;
        // Trimming lets " order " match a mapped value "order". Callers that pass the record type
        // on trim it again, because this trim only changes the local copy.
        recordType=recordType.trim();
        return managedObjects.containsValue(recordType);
    }

    /**
     * Accepts exactly INSERT (1) or DELETE (-1); any other int, including 0, is rejected by the
     * updateFor overloads.
     */
    private boolean supports(int updateType) {
        if (updateType!=INSERT && updateType!=DELETE) return false;
        return true;
    }

    public Integer issue() {
        String recordType=getDefaultManagedObject();
        // -1 signals that no default record type could be resolved, the same sentinel the string
        // and class overloads return for unsupported input.
        if(recordType==null) return -1;
        return numberOf(ISSUE, recordType);
    }

    public Integer howManyDeleted() {
        String recordType=getDefaultManagedObject();
        if(recordType==null) return -1;
        return numberOf(HOW_MANY_DELETED, recordType);
    }

    public Integer howManyIssued() {
         String recordType=getDefaultManagedObject();
         if(recordType==null) return -1;
        return numberOf(HOW_MANY_ISSUED, recordType);
    }

    public Integer count() {
        String recordType=getDefaultManagedObject();
         if(recordType==null) return -1;
        return numberOf(COUNT, recordType);
    }

    public void updateFor(int updateType) {
        // The update type is checked before the default is resolved, so a bad type fails even when
        // no default is configured.
        if(!supports(updateType)) {
            logger.warn(new StringBuilder("INVALID UPDATE TYPE: ").append(updateType).toString());
            throw new IllegalArgumentException("INVALID UPDATE TYPE");
        }     
        String recordType=getDefaultManagedObject();
        if(recordType==null) {
             throw new IllegalArgumentException("NO DEFAULT MANAGED OBJECT DEFINDED");
        }
        update(updateType,recordType);
    }

    private String getDefaultManagedObject() {
        // An explicit default record type wins over the default class: if both are set, the class
        // is ignored. The record type is returned untrimmed and is not checked against
        // managedObjects.
        if(defaultManagedRecordType!=null) return defaultManagedRecordType;
        if(defaultManagedClass!=null) return managedObjects.get(defaultManagedClass);

        logger.warn("NO DEFAULT MANAGED OBJECT DEFINDED");
        return null;
    }

    public Integer issue(String recordType) {
        if(!supports(recordType)) {
            logger.warn(new StringBuilder("INVALID RECORD TYPE: ").append(recordType).toString());
            return -1;
        }
        return numberOf(ISSUE, recordType.trim());   
    }

    public Integer howManyDeleted(String recordType) {
         if(!supports(recordType)) {
            logger.warn(new StringBuilder("INVALID RECORD TYPE: ").append(recordType).toString());
            return -1;
        }
        return numberOf(HOW_MANY_DELETED, recordType.trim());
    }

    public Integer count(String recordType) {
        if(!supports(recordType)) {
            logger.warn(new StringBuilder("INVALID RECORD TYPE: ").append(recordType).toString());
            return -1;
        }
        return numberOf(COUNT, recordType.trim());
    }

    /**
     * Declared int rather than Integer, so the value from numberOf is unboxed on return.
     */
    public int howManyIssued(String recordType) {
        if(!supports(recordType)) {
            logger.warn(new StringBuilder("INVALID RECORD TYPE: ").append(recordType).toString());
            return -1;
        }
        return numberOf(HOW_MANY_ISSUED, recordType.trim());
    }

    public void updateFor(int updateType, String recordType) {
        if(!supports(updateType)) {
            logger.warn(new StringBuilder("INVALID UPDATE TYPE: ").append(updateType).toString());
            throw new IllegalArgumentException("INVALID UPDATE TYPE");
        }
        // Unlike the read overloads, which return -1, an unsupported record type here throws so
        // that no update statement runs.
        if(!supports(recordType)) {
            logger.warn(new StringBuilder("INVALID RECORD TYPE: ").append(recordType).toString());
            throw new IllegalArgumentException("INVALID RECORD TYPE");
        }
        update(updateType,recordType.trim());
    }

    public Integer issue(Class clazz) {
        if(!supports(clazz)) {
            logger.warn(new StringBuilder("INVALID CLASS: ").append(clazz).toString());
            return -1;
        }
        // supports has already confirmed the key, so this lookup yields the mapped record type.
        // Matching uses Class equality, so a subclass of a mapped class is not supported.
        return numberOf(ISSUE, managedObjects.get(clazz));    
    }

    public Integer howManyDeleted(Class clazz) {
        if(!supports(clazz)) {
            logger.warn(new StringBuilder("INVALID CLASS: ").append(clazz).toString());
            return -1;
        }
        return numberOf(HOW_MANY_DELETED, managedObjects.get(clazz));
    }

    public Integer count(Class clazz) {
        if(!supports(clazz)) {
            logger.warn(new StringBuilder("INVALID CLASS: ").append(clazz).toString());
            return -1;
        }
        return numberOf(COUNT, managedObjects.get(clazz));
    }

    public int howManyIssued(Class clazz) {
        if(!supports(clazz)) {
            logger.warn(new StringBuilder("INVALID CLASS: ").append(clazz).toString());
            return -1;
        }
        return numberOf(HOW_MANY_ISSUED, managedObjects.get(clazz));
    }

    public void updateFor(int updateType, Class clazz) {
         if(!supports(updateType)) {
            logger.warn(new StringBuilder("INVALID UPDATE TYPE: ").append(updateType).toString());
            throw new IllegalArgumentException("INVALID UPDATE TYPE");
        }
        if(!supports(clazz)) {
            logger.warn(new StringBuilder("INVALID CLASS: ").append(clazz).toString());
            throw new IllegalArgumentException("INVALID CLASS");
        }
        update(updateType,managedObjects.get(clazz));
    }

    private Integer numberOf(String method, String recordType) {

        // A fresh map per call carries method and recordType as the statement's parameters.
        Map<String,String> params=new HashMap<String,String>();
        params.put(METHOD, method);
        params.put(RECORD_TYPE, recordType);
        // The statement's result is cast to Integer, and the debug line logs it as, for example,
        // "count:5 for order".
        Integer number=(Integer)getSqlMapClientTemplate().queryForObject("ManagedObject.numberOf", params);
        logger.debug(new StringBuilder(method).append(":").append(number).append(" for ").append(recordType).toString() );
        return number;
    }

    private void update(int updateType, String recordType){
        Map<String,Object> params=new HashMap<String,Object>();
        // The update type is autoboxed, so the statement receives 1 for INSERT or -1 for DELETE.
        params.put("updateType", updateType);
        params.put(RECORD_TYPE, recordType);
        logger.debug(new StringBuilder("update managed object data: updateType is ")
                .append(updateType).append(", recordType").append(recordType).toString()
                );
        getSqlMapClientTemplate().update("ManagedObject.update", params);
    }

    public void setDefaultManagedClass(Class defaultManagedClass) {
        this.defaultManagedClass = defaultManagedClass;
    }

    public void setDefaultManagedRecordType(String defaultManagedRecordType) {
        this.defaultManagedRecordType = defaultManagedRecordType;
    }

    /**
     * The map reference is stored as given, so later changes the caller makes to it change which
     * classes and record types are supported.
     */
    public void setManagedObjects(Map<Class, String> managedObjects) {
        this.managedObjects = managedObjects;
    }




}
