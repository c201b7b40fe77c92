package com.velrito.efunfunplatformbasesdk.dto;

import java.io.Serializable;

/** The service center's user, kept by the platform. */
public class VelritoCSUser implements Serializable {
	private static final long serialVersionUID = 1L;
}
