/*
 * Reads a properties file, splits its contextConfigLocations value on commas into class-path XML
 * files, and returns a Spring application context built from them as a BeanFactory. The setter
 * must run before loadContext for a different file to be read.
 */
package net.talbevel.util.test;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.StringUtils;

/**
 * Builds a Spring bean factory from the class-path XML files that a properties file names under
 * contextConfigLocations, comma separated.
 */
public class SpringMock {

    private static final String CONTEXT_CONFIG_LOCATIONS="contextConfigLocations";

    private String contextPropertiesFilePath="src/test/resources/springMock.properties";

    public BeanFactory loadContext() throws FileNotFoundException, IOException, PropertyDefinitionNotFoundException {
        Properties properties=new Properties();
        InputStream in=new FileInputStream(contextPropertiesFilePath);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        String locations=properties.getProperty(CONTEXT_CONFIG_LOCATIONS);
        // hasText is false for null, empty and whitespace-only values, so a missing key and a
        // blank one fail the same way.
        if(!StringUtils.hasText(locations)) {
            throw new PropertyDefinitionNotFoundException(CONTEXT_CONFIG_LOCATIONS);
        }
        // Tokens are trimmed and empty ones dropped, so "a.xml, b.xml," gives two locations.
        return new ClassPathXmlApplicationContext(StringUtils.tokenizeToStringArray(locations, ","));
    }

    public void setContextPropertiesFilePath(String contextPropertiesFilePath) {
        this.contextPropertiesFilePath = contextPropertiesFilePath;
    }
}
