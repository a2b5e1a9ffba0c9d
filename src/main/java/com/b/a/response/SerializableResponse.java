/*
 * Response type that also implements Serializable, with a fixed serialVersionUID so its serialized
 * form stays stable when the class is recompiled.
 */
package com.b.a.response;

import java.io.Serializable;

public class SerializableResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 4272702918555800523L;

}
