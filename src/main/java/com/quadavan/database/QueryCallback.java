/*
 * Each store call hands this to DatabaseAdapter together with its runId.
 */
package com.quadavan.database;

import android.content.ContentValues;

import java.util.ArrayList;

public interface QueryCallback
{
	public void onResult(ArrayList<ContentValues> rows, byte result, int requestCode);
}
