package com.fennenex.data;

import com.fennenex.core.R;

/**
 * The director employee: no server data, only its local picture.
 */
public class DirectivoEmp {

	public int getImageResId() {
		return R.drawable.directivo_emp;
	}
}
