/*
 * Gson model of the envelope that every reply type extends, such as BankConfiguration; the JSON
 * keys "titulo" and "mensaje" fill title and message.
 */
package com.fennenex.connect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope shared by every server reply: status (0 means OK), title and message.
 */
public class ServerResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Expose @SerializedName("status") private int status;
	@Expose @SerializedName("titulo") private String title;
	@Expose @SerializedName("mensaje") private String message;

	public int getStatus()
	{
		return status;
	}

	/**
	 * Status is the only field with a setter; title and message come only from deserialization.
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getTitle()
	{
		return title;
	}

	public String getMessage()
	{
		return message;
	}
}
