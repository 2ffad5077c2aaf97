/*
 * Describes one goods entry as eleven String fields with plain accessors in a Serializable bean,
 * so it can be passed whole wherever Java serialization is used.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.beans;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the default one is computed from the class shape, so renaming
 * or retyping a field changes the serialized form.
 */
public class MedicalPlaceGoodsList implements Serializable {
	private String adviceNumber;
	private String chargeUnit;
	/**
	 * cityPrice and doctorCityPrice are both text, and nothing here compares them or chooses
	 * between them.
	 */
	private String cityPrice;
	private String cityPriceId;
	private String doctorCityPrice;
	/**
	 * Stored unchecked, so an empty or malformed value passes through unchanged.
	 */
	private String imageUrl;
	private String manufactor;
	private String serviceId;
	private String serviceName;
	private String specificName;
	private String specificType;

	public String getAdviceNumber() {
		return adviceNumber;
	}

	public void setAdviceNumber(String adviceNumber) {
		this.adviceNumber = adviceNumber;
	}

	public String getChargeUnit() {
		return chargeUnit;
	}

	public void setChargeUnit(String chargeUnit) {
		this.chargeUnit = chargeUnit;
	}

	public String getCityPrice() {
		return cityPrice;
	}

	public void setCityPrice(String cityPrice) {
		this.cityPrice = cityPrice;
	}

	public String getCityPriceId() {
		return cityPriceId;
	}

	public void setCityPriceId(String cityPriceId) {
		this.cityPriceId = cityPriceId;
	}

	public String getDoctorCityPrice() {
		return doctorCityPrice;
	}

	public void setDoctorCityPrice(String doctorCityPrice) {
		this.doctorCityPrice = doctorCityPrice;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getManufactor() {
		return manufactor;
	}

	public void setManufactor(String manufactor) {
		this.manufactor = manufactor;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getSpecificName() {
		return specificName;
	}

	public void setSpecificName(String specificName) {
		this.specificName = specificName;
	}

	public String getSpecificType() {
		return specificType;
	}

	public void setSpecificType(String specificType) {
		this.specificType = specificType;
	}
}
