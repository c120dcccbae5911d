package jp.co.alnevik.powerql.dao;

/**
 * 自動的に作成したJOINでViewBeanを読み込むDAOです。<br>
 */
public interface POQLAutoJoinDAO extends POQLViewDAO {
}
