/*
 * Declares counters kept per record type. Each can be read through issue, howManyIssued,
 * howManyDeleted and count, and changed through updateFor. Every operation comes in three forms:
 * one for the default target, one taking a record-type string and one taking a class.
 */
package net.talbevel.common.managedobject.dao;

public interface ManagedObjectDao {

    /**
     * Update-type codes passed to the updateFor overloads.
     */
    public static final int INSERT = 1;
    public static final int DELETE = -1;

    boolean supports(Class clazz);

    boolean supports(String recordType);

    Integer issue();

    Integer howManyDeleted();

    Integer howManyIssued();

    Integer count();

    void updateFor(int updateType);

    Integer issue(String recordType);

    Integer howManyDeleted(String recordType);

    Integer count(String recordType);

    int howManyIssued(String recordType);

    void updateFor(int updateType, String recordType);

    Integer issue(Class clazz);

    Integer howManyDeleted(Class clazz);

    Integer count(Class clazz);

    int howManyIssued(Class clazz);

    void updateFor(int updateType, Class clazz);
}
