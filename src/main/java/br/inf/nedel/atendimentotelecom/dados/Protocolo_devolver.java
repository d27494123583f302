/*
 * Holds one record tied to a protocol by emp_id, prot_id and eta_id, together with dev_id,
 * prot_tecnico, an exportado string and dev_motivo text. Each of the seven fields has a getter and
 * a setter. It does no validation and has no database code of its own.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Protocolo_devolver 
{
	private int dev_id;
	private int emp_id;
	private int prot_id;
	private int eta_id;
	private int prot_tecnico;
	private String exportado;
	private String dev_motivo;
	
	public int getDev_id() {
		return dev_id;
	}

	public void setDev_id(int dev_id) {
		this.dev_id = dev_id;
	}

	public int getEmp_id() {
		return emp_id;
	}

	public void setEmp_id(int emp_id) {
		this.emp_id = emp_id;
	}

	public int getProt_id() {
		return prot_id;
	}

	public void setProt_id(int prot_id) {
		this.prot_id = prot_id;
	}

	public int getEta_id() {
		return eta_id;
	}

	public void setEta_id(int eta_id) {
		this.eta_id = eta_id;
	}

	public int getProt_tecnico() {
		return prot_tecnico;
	}

	public void setProt_tecnico(int prot_tecnico) {
		this.prot_tecnico = prot_tecnico;
	}

	public String getExportado() {
		return exportado;
	}

	public void setExportado(String exportado) {
		this.exportado = exportado;
	}

	public String getDev_motivo() {
		return dev_motivo;
	}

	public void setDev_motivo(String dev_motivo) {
		this.dev_motivo = dev_motivo;
	}

	public Protocolo_devolver(){}

	/**
	 * Sets every field from its arguments in declaration order. The no-argument constructor
	 * instead leaves the ints at 0 and the strings null, for the setters to fill in.
	 */
	public Protocolo_devolver( 
		    int dev_id , 
		    int emp_id , 
		    int prot_id , 
		    int eta_id , 
		    int prot_tecnico , 
		    String exportado , 
		    String dev_motivo)
	{
		super();
		this.dev_id = dev_id;
		this.emp_id = emp_id;
		this.prot_id = prot_id;
		this.eta_id = eta_id;
		this.prot_tecnico = prot_tecnico;
		this.exportado = exportado;
		this.dev_motivo = dev_motivo;
	}
}
