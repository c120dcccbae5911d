package jp.co.alnevik.powerql.dao;

import java.util.List;

/**
 * 渡されたSQLの結果をBeanに読み込むDAOです。<br>
 */
public interface POQLRawSqlDAO {
	/**
	 * @param sql SQL
	 * @param bean 結果を設定するBeanクラス
	 * @return Beanのリスト
	 */
	List find(String sql, Class bean);

	/** @param throwException trueの場合 例外をスローします。 */
	void setThrowException(boolean throwException);
}
