package jp.co.alnevik.powerql;

/**
 * 初期データを持つBeanが実装します。<br>
 * @see POQLManager#initTable(Class)
 */
public interface POQLInitBean {
	/** @return 初期データ(Beanの配列) */
	Object[] initialData();

	/** @return trueの場合 登録前にテーブルを削除します。 */
	boolean initialTruncate();
}
