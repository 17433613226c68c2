package com.caldedor.services;

import android.os.Binder;

/**
 * Lets bound clients reach the CaldedorServices instance.
 */
public final class ServiceBinder extends Binder{
	final CaldedorServices service;
	
	public ServiceBinder(CaldedorServices service) {
		super();
		this.service = service;
	}
	
	public final CaldedorServices getService(){
		return service;
	}
}
