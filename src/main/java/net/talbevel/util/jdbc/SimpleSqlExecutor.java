package net.talbevel.util.jdbc;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Runs single SQL statements on its data source, for tests that set up or reset rows.
 */
public class SimpleSqlExecutor extends JdbcDaoSupport {

    public void execute(String sql) {
        getJdbcTemplate().execute(sql);
    }
}
