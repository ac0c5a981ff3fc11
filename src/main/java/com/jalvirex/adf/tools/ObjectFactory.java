/*
 * Creates an object from a class name at runtime by reflection, using the first public
 * one-argument constructor that accepts the given argument. Any failure is logged and yields null.
 */
package com.jalvirex.adf.tools;

import com.jalvirex.adf.log.Logger;

import java.lang.reflect.Constructor;

/**
 * 对象工厂，按类名构造对象
 */
public final class ObjectFactory {

	private ObjectFactory(){
	}

	/**
	 * 通过类的单参数构造函数构造对象
	 * 
	 * @param className
	 *            类名
	 * @param arg
	 *            构造参数
	 * @return 构造出的对象，失败时为null
	 */
	public static Object getInstance(String className, Object arg){
		try{
			Constructor[] constructors = Class.forName(className).getConstructors();
			for(int i = 0; i < constructors.length; i++){
				Class[] types = constructors[i].getParameterTypes();
				// A null argument matches any non-primitive parameter. A non-null argument must be
				// an instance of the parameter type, so an Integer never selects a constructor
				// taking int. The getConstructors order is unspecified, so with several matches
				// the choice is not fixed.
				if(types.length == 1 && (arg == null ? !types[0].isPrimitive() : types[0].isInstance(arg))){
					return constructors[i].newInstance(arg);
				}
			}
			Logger.info(ObjectFactory.class, className + "没有适合参数的单参数构造函数");
		}catch(Exception e){
			Logger.info(ObjectFactory.class, "构造" + className + "失败", e);
		}
		return null;
	}
}
