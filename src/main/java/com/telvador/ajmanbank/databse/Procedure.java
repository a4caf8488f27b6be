/*
 * JAXB mapping of a Procedure element, holding its name attribute and its input and output
 * parameter groups. Both groups start as new objects, so a descriptor that omits them still gives
 * non-null getters.
 */
package com.telvador.ajmanbank.databse;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Procedure {

	@XmlAttribute(name = "name")
	private String name;

	@XmlElement(name = "InputParameters")
	private InputParameters inputParameters = new InputParameters();

	@XmlElement(name = "OutputParameter")
	private OutputParameter outputParameter = new OutputParameter();

	public String getName() {
		return name;
	}

	public InputParameters getInputParameters() {
		return inputParameters;
	}

	public OutputParameter getOutputParameter() {
		return outputParameter;
	}
}
