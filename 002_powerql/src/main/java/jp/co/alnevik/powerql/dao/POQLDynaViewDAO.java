package jp.co.alnevik.powerql.dao;

/**
 * 渡されたJOIN句・SQLでViewBeanを読み込むDAOです。<br>
 */
public interface POQLDynaViewDAO extends POQLViewDAO {
}
