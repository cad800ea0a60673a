/*
 * Base class for tests that need a Spring bean factory built by SpringMock. Each constructor loads
 * the context once and keeps the factory, which getBean, getBeanFactory and getSqlExecutor then
 * read. The path-taking constructor sets the context properties file before loading; the
 * no-argument one loads with SpringMock's own settings. The remaining methods are thin wrappers
 * over TestNG's AssertJUnit for use by subclasses.
 */
package net.talbevel.util.test;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.sql.DataSource;

import net.talbevel.util.jdbc.SimpleSqlExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;
import org.testng.AssertJUnit;

public abstract class TestBase {

	private SpringMock springMock;

    /**
     * getClass() returns the runtime subclass, so log output is categorised by the concrete test
     * class.
     */
    protected final Log logger = LogFactory.getLog(getClass());

    private BeanFactory factory;

	public TestBase(String contextPropertiesFilePath) throws FileNotFoundException, IOException,PropertyDefinitionNotFoundException {
        springMock=new SpringMock();
        // The path is set before loadContext is called; the no-argument constructor skips this
        // step.
        springMock.setContextPropertiesFilePath(contextPropertiesFilePath);
        factory=springMock.loadContext();
	}

    /**
     * Load failures are rethrown unchecked, so the test fails here rather than later in getBean.
     */
    public TestBase() {
        springMock=new SpringMock();
        try {
            factory= springMock.loadContext();
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } catch (PropertyDefinitionNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

	public BeanFactory getBeanFactory(){
		return factory;
	}

	public Object getBean(String beanName){
		return factory.getBean(beanName);
	}

    /**
     * Named equals but takes two arguments, so it overloads rather than overrides
     * Object.equals(Object).
     */
    public void equals(Object expected, Object actualResult){
        AssertJUnit.assertEquals(expected,actualResult);
    }

    public void notNull(Object object){
        String errorMessage=new StringBuilder("expected:<an Object> but was:<")
                .append(object).append(">").toString();
        AssertJUnit.assertNotNull(errorMessage, object);
    }

    public void isFalse(boolean bool){
        AssertJUnit.assertEquals(false,bool);
    }

    public void isNull(Object object){
        // assertEquals with a null expected value passes only when object is null.
        AssertJUnit.assertEquals(null,object);
    }

    public void isTrue(boolean bool){
        AssertJUnit.assertEquals(true,bool);
    }

    public void notSame(Object object, Object another){
        AssertJUnit.assertNotSame(object, another);
    }

    public void same(Object object, Object another){
        AssertJUnit.assertSame(object,another);
    }
    
    public SimpleSqlExecutor getSqlExecutor(){
        // A new executor is built on each call and bound to the bean named dataSource. That bean
        // must exist and be a DataSource, or getBean or the cast fails.
        SimpleSqlExecutor executor=new SimpleSqlExecutor();
        executor.setDataSource((DataSource)getBean("dataSource"));
        return executor;
    }

}
