package jp.co.alnevik.powerql.dao;

import java.util.List;

/**
 * 1つのBeanクラスとそのテーブルを扱うDAOです。<br>
 * where and orderby are SQL, used as given.
 */
public interface POQLDAO {
	List findByAll();

	List findBy(String where);

	List findBy(String where, String orderby);

	/** @return 最初の1件 無い場合はnull */
	Object find1By(String where);

	/**
	 * @param key 主キーの値 または Bean
	 * @return Bean 無い場合はnull
	 */
	Object findByPrimaryKey(Object key);

	/** @return 登録件数 */
	int create(Object bean);

	/** 主キーにシーケンステーブルの次の番号を設定して登録します。 */
	int createByPowerQLSeq(Object bean);

	/** @return 更新件数 */
	int update(Object bean);

	/** @param key 主キーの値 または Bean */
	int removeByPrimaryKey(Object key);

	int removeBy(String where);

	int removeByAll();

	int countBy(String where);

	int countByAll();

	void dropTable(Class bean);

	/** @param names 登録・更新時に現在日時を設定するTimestampプロパティ名 */
	void setAutoTimestampColName(String[] names);

	/** @param singleCallMethod falseの場合 commitAndClose()まで1つのトランザクションを使います。 */
	void setSingleCallMethod(boolean singleCallMethod);

	void commitAndClose();

	void setThrowException(boolean throwException);
}
