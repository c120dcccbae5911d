package jp.co.alnevik.powerql;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLの結果セットをBeanのリストにします。<br>
 * Each column is set to the writable property of the same name, case ignored; other columns are
 * skipped.
 */
public class POQLSimpleViewStatement {
	private final Connection con;
	private final Class bean;

	public POQLSimpleViewStatement(Connection con, Class bean) {
		this.con = con;
		this.bean = bean;
	}

	/**
	 * @param sql SQL
	 * @param params the values of the ? in sql, in order
	 * @return Beanのリスト
	 */
	public List select(String sql, Object... params) throws SQLException {
		Map props = new HashMap();
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(bean).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getWriteMethod() != null) {
					props.put(pds[i].getName().toUpperCase(), pds[i]);
				}
			}
			List list = new ArrayList();
			try (PreparedStatement st = con.prepareStatement(sql)) {
				for (int i = 0; i < params.length; i++) {
					st.setObject(i + 1, params[i]);
				}
				ResultSet rs = st.executeQuery();
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Object obj = bean.getDeclaredConstructor().newInstance();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						PropertyDescriptor pd = (PropertyDescriptor) props.get(meta.getColumnLabel(i).toUpperCase());
						Object val = rs.getObject(i);
						if (pd != null && val != null) {
							pd.getWriteMethod().invoke(obj, convert(val, pd.getPropertyType()));
						}
					}
					list.add(obj);
				}
			}
			return list;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException("cannot set result to " + bean.getName(), e);
		}
	}

	/**
	 * Converts a column value to a property type: numbers between number types, anything to
	 * String by toString, numbers to boolean by non-zero.
	 */
	static Object convert(Object val, Class type) {
		if (type == String.class) {
			return val.toString();
		}
		if (!(val instanceof Number)) {
			return val;
		}
		Number n = (Number) val;
		if (type == int.class || type == Integer.class) {
			return n.intValue();
		} else if (type == long.class || type == Long.class) {
			return n.longValue();
		} else if (type == short.class || type == Short.class) {
			return n.shortValue();
		} else if (type == byte.class || type == Byte.class) {
			return n.byteValue();
		} else if (type == double.class || type == Double.class) {
			return n.doubleValue();
		} else if (type == float.class || type == Float.class) {
			return n.floatValue();
		} else if (type == BigDecimal.class) {
			return new BigDecimal(n.toString());
		} else if (type == boolean.class || type == Boolean.class) {
			return n.intValue() != 0;
		}
		return val;
	}
}
