/*
 * Checks that TestBase constructors pass a missing properties file and a blank
 * contextConfigLocations up to the caller, and that each assertion helper throws AssertionError
 * when given values that should fail.
 */
package net.talbevel.util.test;

import java.io.FileNotFoundException;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestBaseTest {

    @Test(expectedExceptions=FileNotFoundException.class)
    public void missingPropertiesFileReachesCaller() throws Exception {
        new TestBase("src/test/resources/none.properties"){};
    }

    @Test(expectedExceptions=PropertyDefinitionNotFoundException.class,
            expectedExceptionsMessageRegExp=".*contextConfigLocations")
    public void emptyContextConfigLocationsIsNotDefined() throws Exception {
        // The message ends with the property name, as built by
        // PropertyDefinitionNotFoundException.
        new TestBase("src/test/resources/noContext.properties"){};
    }

    @Test
    public void assertionsFailOnWrongValues() {
        final TestBase base=new TestBase(){};
        final Object object=new Object();
        Runnable[] wrong={
            () -> base.equals("a", "b"),
            () -> base.notNull(null),
            () -> base.isFalse(true),
            () -> base.isNull(object),
            () -> base.isTrue(false),
            () -> base.notSame(object, object),
            () -> base.same(object, new Object())
        };
        for(Runnable assertion:wrong){
            // Each helper must throw; one that returns quietly makes this test fail.
            Assert.assertThrows(AssertionError.class, assertion::run);
        }
    }
}
