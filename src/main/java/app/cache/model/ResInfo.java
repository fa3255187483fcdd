/*
 * Maps one row of the res_info table: an auto-increment id plus strings for the path MD5, path
 * hash, URL and path, each starting empty. saveList and loadList write and read rows through the
 * shared OrmManager from DatabaseHolder.
 */
package app.cache.model;

import android.content.Context;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import app.cache.DatabaseHolder;

import java.util.ArrayList;

@Table("res_info")
public class ResInfo {
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	@Column("id")
	public int resId = 0;

	@Column("pathMD5")
	public String pathMd5 = "";

	@Column("pathHash")
	public String pathHash = "";

	@Column("resUrl")
	public String resUrl = "";

	@Column("resPath")
	public String resPath = "";


	public static void initTable( Context context){
		DatabaseHolder.getInstance(context).ensureTable(ResInfo.class);
	}

	/**
	 * Static synchronized, so two saves never run at once. The table is ensured before the empty
	 * check, so even an empty list leaves the table created.
	 */
	public static synchronized void saveList(Context context, ArrayList<ResInfo> resInfos) {
		initTable(context);
		if(resInfos.isEmpty()){
			return;
		}
		DatabaseHolder.getInstance(context).saveAll(resInfos);
	}

	public static ArrayList<ResInfo> loadList(Context context) {
		ArrayList<ResInfo> resInfos = DatabaseHolder.getInstance(context).queryAll(ResInfo.class);
		if(resInfos.isEmpty()){
			return new ArrayList<>();
		}
		return resInfos;
	}


}
