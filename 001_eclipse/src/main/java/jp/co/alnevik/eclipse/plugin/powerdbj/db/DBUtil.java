/*
 * Static helpers that turn arrays of JavaBeans into display data and build SQL text.
 * modelsToStrings reads each named property through bean introspection. Its string grid feeds the
 * SWT table and combo fillers, and those fillers also store the source array on the widget. Other
 * helpers blank repeated or matching property values in place, format dates, and build date-range
 * conditions and IN lists as literal SQL fragments.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.db;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import jp.co.alnevik.common.ChkConv;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class DBUtil {

	/**
	 * モデル配列をString[]表現にします。
	 */
	public static String[][] modelsToStrings(Object[] models, String[] columns){
		// Null input returns one row with no cells rather than null, so callers can still loop
		// over the result.
		if(models ==null || columns == null){
			return new String[][]{new String[0]};
		}
		String res[][] = new String[models.length][columns.length];
		try {
			Map<String, PropertyDescriptor> propmap= new HashMap<String, PropertyDescriptor>();
			if(models.length > 0){
				// Property names come from the first model's class alone and are reused for every
				// row; "class" is skipped so getClass never becomes a column.
				BeanInfo info = Introspector.getBeanInfo(models[0].getClass());
				PropertyDescriptor properties[] = info.getPropertyDescriptors();
				for(int i=0;i<properties.length;i++){
					if(!properties[i].getName().equals("class")){
						propmap.put(properties[i].getName(), properties[i]);
					}
				}
			}
			for(int i=0;i<models.length;i++){
				for(int j=0;j<columns.length;j++){
					// Columns with no matching property stay null in the row. A property that
					// cannot be read fails the whole call.
					if(propmap.containsKey(columns[j])){
						String val = BeanUtils.getProperty(models[i],columns[j]);
						PropertyDescriptor pd = propmap.get(columns[j]);
						// Date values are read again through the getter and formatted by ChkConv,
						// replacing the BeanUtils string conversion.
						if(Date.class.isAssignableFrom(pd.getPropertyType())){
							val = ChkConv.toString((Date)pd.getReadMethod().invoke(models[i],null));
						}
						// Null values become empty strings, so a cell for a matched column is
						// never null.
						if(val == null){
							val = "";
						}
						res[i][j]=val;
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		return res;
	}

	public static ComboBoxModel modelsToComboBoxModel(Object[] models){
		return modelsToDefaultComboBoxModel(models);
	}
	
	public static DefaultComboBoxModel modelsToDefaultComboBoxModel(Object[] models){
		return new DefaultComboBoxModel(models);
	}
	
	/**
	 * Refills the given model in place after removing its old elements, and returns that same
	 * instance.
	 */
	public static DefaultComboBoxModel modelsToDefaultComboBoxModel(Object[] models, DefaultComboBoxModel cmb_model){
		cmb_model.removeAllElements();
		for(int i=0;i<models.length;i++){
			cmb_model.addElement(models[i]);
		}
		return cmb_model;
	}

	/**
	 * Appends one row per string array without clearing rows already in the table.
	 */
	public static void modelsToSwtTable(Table table, String[][] datas){
		for(int i=0;i<datas.length;i++){
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(datas[i]);
		}
	}

	public static void modelsToSwtTable(Table table, Object[] objects, String[] columns){
		String[][] datas = modelsToStrings(objects, columns);
		modelsToSwtTable(table, datas);
		// Keeps the source array on the table, so when the table started empty the row at index i
		// added here belongs to objects[i].
		table.setData(objects);
	}
	
	public static void modelsToSwtCombobox(Combo combo, Object[] models, String disp_col){
		// Only the display column is read; the combo is then rebuilt so item i matches models[i],
		// and that array is also stored on the combo.
		String[][] datas = modelsToStrings(models, new String[]{disp_col});
		combo.removeAll();
		for(int i=0;i<datas.length;i++){
			combo.add(datas[i][0]);
		}
		combo.setData(models);
	}
	
	/**
	 * Shifts dt by add_date calendar days, going back when the value is negative, then formats it;
	 * the trailing ".0" is literal text, a fixed zero fraction after the seconds.
	 */
	public static String formatDate(Date dt, int add_date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		cal.add(Calendar.DATE, add_date);
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.0");
		return df.format(cal.getTime());
	}
	

	public static String formatDate(Date dt){
		return formatDate(dt,0);
	}

	/**
	 * SQL日付FromTo検索文字列（年・月・日のみFromTo対象）
	 * The days are compared as numbers yyyyMMdd.
	 */
	public static String sqlDate(String colname, Date date){
		// Turns the column's date into the number year*10000 + month*100 + day, so month 4 and day
		// 7 add 407, and compares it with the same number for the given date, ignoring the time of
		// day.
		return " YEAR(" + colname + ")*10000+MONTH(" + colname + ")*100+DAY(" + colname + ")"
		+ " >= " + new SimpleDateFormat("yyyyMMdd").format(date) + " ";
	}
	

	/**
	 * Each non-null bound adds " AND ..." so the result can be appended to an existing WHERE
	 * clause; both bounds are kept. Two nulls give "".
	 */
	public static String sqlDateBetween(String colname, Date from_dt, Date to_dt){
		StringBuffer sub = new StringBuffer();
		if(from_dt != null){
			sub.append(" AND " + DBUtil.sqlDate(colname, from_dt));
		}
		if(to_dt != null){
			// The upper bound reuses the lower-bound text with the operator flipped, so both ends
			// include their whole day.
			sub.append(" AND " + DBUtil.sqlDate(colname, to_dt).replace(" >= ", " <= "));
		}
		return sub.toString();
	}


	/**
	 * 配列中の重複するプロパティをクリアします。
	 */
	public static void clearDuplicate(Object[] objs, String propname){
		try{
			// Each value is compared with the last value that was not cleared, so A, A, A becomes
			// A, "", "" while A, B, A stays as it is; only neighbouring repeats are blanked.
			String last_name="";
			if( objs.length > 0 ){
				last_name = BeanUtils.getProperty(objs[0] , propname);
			}
			for(int i=1;i< objs.length;i++){
				if(last_name.equals(BeanUtils.getProperty(objs[i] , propname))){
					BeanUtils.setProperty(objs[i] , propname,"");
				}else{
					last_name = BeanUtils.getProperty(objs[i] , propname);
				}
			}
		}catch(Exception e){
			// Any failure is printed and ends the pass, leaving the changes already made in place.
			e.printStackTrace();
		}
	}

	/**
	 * 配列中のプロパティの値を変換します。<br>
	 * 例：タイプコードからタイプ名との変換。
	 */
	public static void replace(Object[] objs, String propname, String matchstr, String replacestr){
		try{
			for(int i=0;i< objs.length;i++){
				String val = BeanUtils.getProperty(objs[i] , propname);
				// The identity test lets a null matchstr match null values without calling equals.
				if(val == matchstr || (val != null && val.equals(matchstr))){
					BeanUtils.setProperty(objs[i] , propname, replacestr);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Builds a quoted IN list from each value's String.valueOf, e.g. {"a", "it's"} gives
	 * ('a','it''s'); an empty array gives ().
	 */
	public static String sqlToIn(Object[] vals){
		StringBuffer buf = new StringBuffer("(");
		for(int i=0;i< vals.length;i++){
			if(i>0){
				buf.append(",");
			}
			// 単一引用符をエスケープ
			buf.append("'" + String.valueOf(vals[i]).replace("'", "''") + "'");
		}
		buf.append(")");
		return buf.toString();
	}
	/**
	 * Numbers are written unquoted, e.g. {1, 2} gives (1,2).
	 */
	public static String sqlToIn(int[] vals){
		StringBuffer buf = new StringBuffer("(");
		for(int i=0;i< vals.length;i++){
			if(i>0){
				buf.append(",");
			}
			buf.append(vals[i]);
		}
		buf.append(")");
		return buf.toString();
	}
	


}
