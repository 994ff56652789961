/*
 * Abstract row mapping: build reads one cursor row into T, deconstruct turns T into column values.
 */
package cn.ks.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class DatabaseBuilder<T> {
	public DatabaseBuilder() {
	}

	public abstract T build(Cursor cursor);

	public abstract ContentValues deconstruct(T t);

}
