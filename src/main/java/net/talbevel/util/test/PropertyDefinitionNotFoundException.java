package net.talbevel.util.test;

/**
 * Thrown when a property that a properties file must define is absent or empty.
 */
public class PropertyDefinitionNotFoundException extends Exception {

    public PropertyDefinitionNotFoundException(String propertyName) {
        super(new StringBuilder("PROPERTY NOT DEFINED: ").append(propertyName).toString());
    }
}
