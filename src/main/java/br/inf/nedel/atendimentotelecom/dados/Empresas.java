/*
 * Plain mutable holder for one Empresas row, with id, name and change sequence. EmpresasDAO builds
 * it from a cursor with the three-argument constructor and reads the getters back when saving.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Empresas {
	private int emp_id;
	private String emp_nome;
	private int sequencialalteracao;

	public int getEmp_id() {
		return this.emp_id;
	}

	public void setEmp_id(int emp_id) {
		this.emp_id = emp_id;
	}

	public String getEmp_nome() {
		return this.emp_nome;
	}

	public void setEmp_nome(String emp_nome) {
		this.emp_nome = emp_nome;
	}

	public int getSequencialalteracao() {
		return this.sequencialalteracao;
	}

	public void setSequencialalteracao(int sequencialalteracao) {
		this.sequencialalteracao = sequencialalteracao;
	}

	public Empresas() {
	}

	/**
	 * The argument order matches the order in which EmpresasDAO reads a row's columns.
	 */
	public Empresas(int emp_id, String emp_nome, int sequencialalteracao) {
		this.emp_id = emp_id;
		this.emp_nome = emp_nome;
		this.sequencialalteracao = sequencialalteracao;
	}

}
