package com.fennenex.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JavaTools {

    /**
     * Errors are printed and swallowed; newEntity may be left partly filled.
     */
    public <T> void copy(T entity, T newEntity) {
        try {
            unsafeCopy(entity, newEntity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copia todos los atributos del objeto entity al objeto newEntity.
     */
    private <T> void unsafeCopy(T entity, T newEntity) throws IllegalAccessException, NoSuchFieldException {
        // Copies only fields declared on entity's own class, non-final static ones included, shallowly;
        // newEntity's class must declare each name, or NoSuchFieldException stops the loop midway.
        Class cls = entity.getClass();
        Class cls2 = newEntity.getClass();
        Field[] classFields = cls.getDeclaredFields();
        for(Field attribute : classFields){
            int modifiers = attribute.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                continue;
            }
            Field newAttribute = cls2.getDeclaredField(attribute.getName());
            attribute.setAccessible(true);
            Object value = attribute.get(entity);
            newAttribute.setAccessible(true);
            newAttribute.set(newEntity, value);
        }
    }

    /**
     * Returns newEntity on success, otherwise entity, while newEntity may already be partly
     * overwritten.
     */
    public <T> T copyOrDefault(T entity, T newEntity) {
        try {
            unsafeCopy(entity, newEntity);
            return newEntity;
        }catch (Exception e){
            e.printStackTrace();
        }
        return entity;
    }
}
