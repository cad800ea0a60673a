/*
 * Checks the counters ManagedObjectDao keeps per record type, per mapped class and for a default.
 * Each test starts from zeroed counters, drives updates with updateFor, then reads issue,
 * howManyIssued, howManyDeleted and count, expecting -1 or IllegalArgumentException where no
 * counter matches.
 */
package net.talbevel.common.managedobject.dao.ibatis;

import static net.talbevel.common.managedobject.dao.ManagedObjectDao.DELETE;
import static net.talbevel.common.managedobject.dao.ManagedObjectDao.INSERT;

import net.talbevel.common.managedobject.dao.ManagedObjectDao;
import net.talbevel.common.managedobject.dao.ibatis.ManagedObjectExample.Author;
import net.talbevel.common.managedobject.dao.ibatis.ManagedObjectExample.Book;
import net.talbevel.util.test.TestBase;

import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class ManagedObjectDaoSupportTest extends TestBase {

    /**
     * Field initializers run after the TestBase constructor, so the context must already be loaded
     * when getBean is called here.
     */
    private final ManagedObjectDao dao=(ManagedObjectDao)getBean("managedObjectDao");
    private final ManagedObjectDao noDefaultDao=(ManagedObjectDao)getBean("noDefaultManagedObjectDao");

    @BeforeMethod
    public void resetCounters() {
        // Zeroes both counters on every row before each test, so expected values do not depend on
        // which tests ran earlier.
        getSqlExecutor().execute("UPDATE MANAGED_OBJECT SET HOW_MANY_ISSUED = 0, HOW_MANY_DELETED = 0");
    }

    @Test
    public void countsForDefault() {
        dao.updateFor(INSERT);
        dao.updateFor(INSERT);
        dao.updateFor(DELETE);
        // Two inserts and one delete on the default: the test expects issue 3, issued 2, deleted 1
        // and count 1, with the AUTHOR counter untouched.
        equals(3, dao.issue());
        equals(2, dao.howManyIssued());
        equals(1, dao.howManyDeleted());
        equals(1, dao.count());
        equals(0, dao.howManyIssued("AUTHOR"));
    }

    @Test
    public void countsByRecordType() {
        dao.updateFor(INSERT, "AUTHOR");
        // Padded and unpadded names are expected to reach the same AUTHOR counter.
        dao.updateFor(INSERT, " AUTHOR ");
        dao.updateFor(DELETE, "AUTHOR");
        equals(3, dao.issue(" AUTHOR "));
        equals(2, dao.howManyIssued(" AUTHOR "));
        equals(1, dao.howManyDeleted("AUTHOR"));
        equals(1, dao.count("AUTHOR"));
        equals(0, dao.howManyIssued("BOOK"));
    }

    @Test
    public void countsByClass() {
        dao.updateFor(INSERT, Author.class);
        dao.updateFor(DELETE, Author.class);
        dao.updateFor(INSERT, Book.class);
        equals(2, dao.issue(Author.class));
        equals(1, dao.howManyIssued(Author.class));
        equals(1, dao.howManyDeleted(Author.class));
        equals(0, dao.count(Author.class));
        equals(1, dao.count(Book.class));
    }

    @Test
    public void supportsMappedClassesAndRecordTypes() {
        isTrue(dao.supports(Book.class));
        // Unmapped classes and null are reported as unsupported rather than throwing; names match
        // after trimming but not across case.
        isFalse(dao.supports(String.class));
        isFalse(dao.supports((Class)null));
        isTrue(dao.supports(" BOOK "));
        isFalse(dao.supports("book"));
        isFalse(dao.supports((String)null));
    }

    @Test
    public void unknownInputChangesNothing() {
        equals(-1, dao.issue("PUBLISHER"));
        equals(-1, dao.howManyIssued("PUBLISHER"));
        equals(-1, dao.count(String.class));
        equals(-1, dao.howManyDeleted(String.class));
        Assert.assertThrows(IllegalArgumentException.class, () -> dao.updateFor(INSERT, "PUBLISHER"));
        Assert.assertThrows(IllegalArgumentException.class, () -> dao.updateFor(INSERT, String.class));
        // Update types 0 and 2 are expected to be rejected, as are unknown record types and
        // classes.
        Assert.assertThrows(IllegalArgumentException.class, () -> dao.updateFor(0, "BOOK"));
        Assert.assertThrows(IllegalArgumentException.class, () -> dao.updateFor(2, Book.class));
        // noDefaultDao has no default, yet the message names the update type, so the type is
        // expected to be checked first.
        equals("INVALID UPDATE TYPE",
                Assert.expectThrows(IllegalArgumentException.class, () -> noDefaultDao.updateFor(0)).getMessage());
        // The rejected calls above must leave the default counters at zero.
        equals(0, dao.howManyIssued());
        equals(0, dao.howManyDeleted());
    }

    @Test
    public void noDefault() {
        equals(-1, noDefaultDao.issue());
        equals(-1, noDefaultDao.howManyIssued());
        equals(-1, noDefaultDao.howManyDeleted());
        equals(-1, noDefaultDao.count());
        Assert.assertThrows(IllegalArgumentException.class, () -> noDefaultDao.updateFor(INSERT));
        // Checks that the rejected insert left dao's default counter at zero.
        equals(0, dao.howManyIssued());
    }

    @Test
    public void defaultRecordTypeWinsOverDefaultClass() {
        ManagedObjectDao recordTypeDefaultDao=(ManagedObjectDao)getBean("recordTypeDefaultManagedObjectDao");
        recordTypeDefaultDao.updateFor(INSERT);
        // An insert through the bean with both defaults is expected to land on AUTHOR, not BOOK.
        equals(1, dao.howManyIssued("AUTHOR"));
        equals(0, dao.howManyIssued("BOOK"));
        equals(1, recordTypeDefaultDao.count());
    }
}
