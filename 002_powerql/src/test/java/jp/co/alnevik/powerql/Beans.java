/*
 * Plain beans whose getter and setter pairs are the columns the tests map. Foo holds its key, a
 * foreign key, a name and two timestamps. Bar supplies two seed rows through POQLInitBean. FooBar
 * holds only the two joined columns. CustomViewDAO returns a fixed list, so a test can tell it was
 * chosen.
 */
package jp.co.alnevik.powerql;

import java.sql.Timestamp;
import java.util.List;

import jp.co.alnevik.powerql.dao.POQLViewDAO;

/** Beans of the tests: FOO refers to BAR by barId, FooBar is their view. */
public class Beans {
	public static class Foo {
		private int fooId;
		private int barId;
		private String name;
		private Timestamp createDt;
		private Timestamp updateDt;

		public Foo() {
		}

		/**
		 * Leaves fooId at 0 and both timestamps null; the tests fill them through
		 * createByPowerQLSeq and setAutoTimestampColName.
		 */
		public Foo(int barId, String name) {
			this.barId = barId;
			this.name = name;
		}

		public int getFooId() { return fooId; }
		public void setFooId(int fooId) { this.fooId = fooId; }
		public int getBarId() { return barId; }
		public void setBarId(int barId) { this.barId = barId; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Timestamp getCreateDt() { return createDt; }
		public void setCreateDt(Timestamp createDt) { this.createDt = createDt; }
		public Timestamp getUpdateDt() { return updateDt; }
		public void setUpdateDt(Timestamp updateDt) { this.updateDt = updateDt; }
	}

	public static class Bar implements POQLInitBean {
		private int barId;
		private String title;

		public int getBarId() { return barId; }
		public void setBarId(int barId) { this.barId = barId; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }

		/**
		 * Two rows with keys 1 and 2; initTableSkipsExistingKeys shows that a row already stored
		 * under key 1 keeps its own title.
		 */
		public Object[] initialData() {
			Bar a = new Bar();
			a.barId = 1;
			a.title = "one";
			Bar b = new Bar();
			b.barId = 2;
			b.title = "two";
			return new Object[] { a, b };
		}

		/**
		 * Returns false; under this setting the tests find a row added before initTable still
		 * present afterwards.
		 */
		public boolean initialTruncate() {
			return false;
		}
	}

	/**
	 * Has no fooBarId property, which daoErrorsThrowOrReachTheListener uses to make
	 * createByPowerQLSeq fail.
	 */
	public static class FooBar {
		private String name;
		private String title;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
	}

	/** A custom DAO named in the manager's map. */
	public static class CustomViewDAO implements POQLViewDAO {
		/**
		 * A fixed one-element list, so a result of ["custom"] proves the mapped class ran instead
		 * of a table read.
		 */
		public List findByAll() {
			return List.of("custom");
		}
	}
}
