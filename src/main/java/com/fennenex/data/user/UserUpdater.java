package com.fennenex.data.user;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Combines a freshly parsed user with the previous one. A "usuario" block may leave out whole
 * objects (roster, daily tasks, buttons...): those are kept from the previous user. Level-ups
 * ("sube_nivel", "sube_nivel_planeta") are one-off events and are never carried over.
 */
public class UserUpdater
{
	private final User oldUser;
	private final User newUser;

	public UserUpdater(User oldUser, User newUser)
	{
		this.oldUser = oldUser;
		this.newUser = newUser;
	}

	public User getMixedUser()
	{
		if (oldUser == null)
			return newUser;

		for (Field field : User.class.getDeclaredFields())
		{
			SerializedName name = field.getAnnotation(SerializedName.class);
			if (name == null || field.getType().isPrimitive() || Modifier.isStatic(field.getModifiers()))
				continue;
			if (name.value().equals("sube_nivel") || name.value().equals("sube_nivel_planeta"))
				continue;

			try
			{
				field.setAccessible(true);
				if (field.get(newUser) == null)
					field.set(newUser, field.get(oldUser));
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		return newUser;
	}
}
