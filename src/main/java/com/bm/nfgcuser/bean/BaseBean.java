/*
 * Serializable root of the bean classes.
 */
package com.bm.nfgcuser.bean;

import java.io.Serializable;

/**
 * @description 基础bean
 */
public class BaseBean implements Serializable {
	/**
	 * serialVersionUID is looked up per class, so this value covers BaseBean only; a subclass
	 * without its own gets a computed one.
	 */
	public static final long serialVersionUID = 5464938554438021404L;

}
