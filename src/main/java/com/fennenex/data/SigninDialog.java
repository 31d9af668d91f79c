/*
 * Holds an employee id, an id and an optional array of dialog entries, each a text with a face
 * number; the getters give null or zero when the array is absent.
 */
package com.fennenex.data;

public class SigninDialog
{
	int id_employee;
	int id;
	Dialog [] dialogs;
	

	public class Dialog
	{
		String text;
		int face;
		
		public int getFace() 
		{
			return face;
		}
		public String getText() 
		{
			return text;
		}
	}


	public int getIdEmployee() 
	{
		return id_employee;
	}

	public Dialog getDialog(int pos) 
	{
		if(dialogs == null || pos >= dialogs.length)
			return null;
		return dialogs[pos];
	}
	
	
	public int getDialogCount()
	{
		if(dialogs == null)
			return 0;
		return dialogs.length;
	}
}
