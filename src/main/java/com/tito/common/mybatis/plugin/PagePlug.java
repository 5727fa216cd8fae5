/*
 * Pages the calling thread's next query: startPage stores offset and limit in a ThreadLocal, and
 * intercept takes them out, runs the query with a RowBounds of that window, counts all rows of the
 * same statement and wraps both in a Page. A query with no pending startPage passes through
 * unchanged.
 */
package com.tito.common.mybatis.plugin;

import com.tito.common.mybatis.entity.Page;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 分页插件：startPage 之后本线程的下一次查询只取 offset 起的 limit 行，
 * 结果为带总条数的 Page。
 */
@Intercepts(@Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class,
		RowBounds.class, ResultHandler.class }))
public class PagePlug implements Interceptor {

	private static final ThreadLocal<int[]> PAGE = new ThreadLocal<int[]>();

	public static void startPage(int offset, int limit) {
		PAGE.set(new int[] { offset, limit });
	}

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		int[] page = PAGE.get();
		if (page == null) {
			return invocation.proceed();
		}
		// Removed before querying, so the window applies to one query only, and the count query
		// and later queries on this thread run unpaged.
		PAGE.remove();
		Object[] args = invocation.getArgs();
		MappedStatement ms = (MappedStatement) args[0];
		Executor executor = (Executor) invocation.getTarget();
		// With RowBounds, MyBatis skips offset rows and stops after limit, so startPage(20, 10)
		// returns rows 21 to 30.
		List<Object> rows = executor.query(ms, args[1], new RowBounds(page[0], page[1]), (ResultHandler) args[3]);
		return new Page<Object>(rows, count(executor, ms, args[1]));
	}

	// 总条数：原语句外包一层 count，参数照原语句设置
	private long count(Executor executor, MappedStatement ms, Object param) throws SQLException {
		BoundSql boundSql = ms.getBoundSql(param);
		// Runs on the statement's own connection and wraps its SQL as a subquery, so the count
		// sees the same filter, e.g. select count(*) from (select ... where projectId = ?) page_t.
		PreparedStatement ps = executor.getTransaction().getConnection()
				.prepareStatement("select count(*) from (" + boundSql.getSql() + ") page_t");
		try {
			new DefaultParameterHandler(ms, param, boundSql).setParameters(ps);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			ps.close();
		}
	}

	@Override
	public Object plugin(Object target) {
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}
}
