package jp.co.alnevik.powerql.dao;

import java.util.List;

/**
 * ViewBeanを読み込むDAOです。<br>
 */
public interface POQLViewDAO {
	/** @return 全件(ViewBeanのリスト) */
	List findByAll();
}
