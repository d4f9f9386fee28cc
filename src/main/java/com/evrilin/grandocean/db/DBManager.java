/*
 * Reads and writes the shopping cart held in t_buycar through the DBHelper this object creates,
 * keying its lookups and changes by product_id. Adding a product inserts a row with a count of 1,
 * or, if the id is already present, raises the count by one and recomputes the line total.
 * updateCount sets a count directly, deleteShopByProductId removes rows, getAllData lists every
 * row and getAllPrice sums the line totals. Each call fetches the database from the helper itself,
 * so no call order is needed beyond construction.
 */
package com.evrilin.grandocean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrilin.grandocean.bean.BuyShop;
import com.evrilin.grandocean.bean.Data;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static final String TAG = "DBManager";
	private DBHelper mDbHelper;

	public DBManager(Context pContext) {
		mDbHelper = new DBHelper(pContext);
	}

	// 根据给予的产品ID 判断数据库中的这个ID是不是存在
	public int getCountProductId(String pProductId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String _sql = "SELECT num FROM t_buycar WHERE product_id = ?";
		Log.e(TAG, "ssssssssssssssssssssssssssssssssssssssssss");
		Cursor _Cursor = db.rawQuery(_sql, new String[] { pProductId });
		int _Count = _Cursor.getCount();
		_Cursor.close();
		return _Count;
	}

	// 根据ID得到num
	public int getNumByProductId(String pProductId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String _sql = "SELECT num FROM t_buycar WHERE product_id = ?";
		Cursor _Cursor = db.rawQuery(_sql, new String[] { pProductId });
		int num = 0;
		// With no matching row num stays 0; with several matching rows, only the first row's num
		// is read.
		if (_Cursor.moveToFirst()) {
			num = _Cursor.getInt(_Cursor.getColumnIndex("num"));
		}
		_Cursor.close();
		return num;
	}

	// 添加到购物车
	public void addShopCar(Data pData) {
		String _ProductId = pData.id;
		String _Name = pData.name;
		int _Num = 1;
		String _Price = pData.sell_price;
		String _Img = pData.img;
		// A new row starts at num 1, so its line total equals the unit price.
		String _AllSum = pData.sell_price;

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count = getCountProductId(_ProductId);
		if (count == 0) {
			Log.e(TAG, "_插入数据： _ProductId :" + _ProductId);
			// 如果为空的话就插入
			ContentValues _ContentValues = new ContentValues();
			_ContentValues.put("product_id", _ProductId);
			_ContentValues.put("name", _Name);
			_ContentValues.put("num", _Num);
			_ContentValues.put("price", _Price);
			_ContentValues.put("img", _Img);
			_ContentValues.put("allsum", _AllSum);
			db.insert("t_buycar", null, _ContentValues);
		} else {
			// 表中已存在该产品时，数量加一并更新总价
			int _OldNum = getNumByProductId(_ProductId);
			// Throws NumberFormatException if sell_price is not numeric. Example: old num 2 and
			// price "3.5" store num 3 and allsum 10.5.
			float _FloatPrice = Float.parseFloat(_Price);
			float _NewAllSum = (_OldNum + 1) * _FloatPrice;
			// updateData
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("num", _OldNum + 1);
			mContentValues.put("allsum", _NewAllSum);
			db.update("t_buycar", mContentValues, "product_id = ?",
					new String[] { _ProductId });
			Log.e(TAG, "数据更新");
		}
	}

	// 查询数据
	public List<BuyShop> getAllData() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		List<BuyShop> datas = new ArrayList<BuyShop>();
		// select * from table 查询表中所有的元素
		Cursor _Cursor = db.rawQuery("select * from t_buycar", null);
		while (_Cursor.moveToNext()) {
			BuyShop _BuyShop = new BuyShop();
			_BuyShop.setProduct_id(_Cursor.getString(_Cursor
					.getColumnIndex("product_id")));
			_BuyShop.setName(_Cursor.getString(_Cursor.getColumnIndex("name")));
			_BuyShop.setNum(_Cursor.getInt(_Cursor.getColumnIndex("num")));
			_BuyShop.setPrice(_Cursor.getString(_Cursor.getColumnIndex("price")));
			_BuyShop.setImg(_Cursor.getString(_Cursor.getColumnIndex("img")));
			_BuyShop.setAllsum(_Cursor
					.getString(_Cursor.getColumnIndex("allsum")));
			datas.add(_BuyShop);
		}
		_Cursor.close();
		return datas;
	}

	// 从数据库中取出所有的价格
	public String getAllPrice() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// SQLite converts the text allsum values to numbers when summing; on an empty table SUM
		// yields NULL, so this method returns null.
		String _sql = "SELECT sum(allsum) as allprice FROM t_buycar";
		Cursor _Cursor = db.rawQuery(_sql, null);
		String _allPrice = null;
		if (_Cursor.moveToFirst()) {
			_allPrice = _Cursor.getString(_Cursor.getColumnIndex("allprice"));
		}
		_Cursor.close();
		return _allPrice;
	}

	// 根据ID删除
	public void deleteShopByProductId(String pProductId) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String _sql = "DELETE FROM t_buycar WHERE product_id = ?";
		db.execSQL(_sql, new Object[] { pProductId });
	}

	// 修改数字
	public void updateCount(String pProductId, int pNum, String pPrice) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String _sql = "UPDATE t_buycar SET num = ?, allsum = ? WHERE product_id = ?";
		// The total is formed as text, e.g. num 4 and price "2.5" give "10.0"; a non-numeric price
		// throws before the update runs.
		String _allSum = (pNum * Float.parseFloat(pPrice)) + "";
		db.execSQL(_sql, new Object[] { pNum, _allSum, pProductId });
	}
}
