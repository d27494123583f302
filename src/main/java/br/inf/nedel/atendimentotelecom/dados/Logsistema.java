/*
 * Plain mutable holder with an int id and two strings, a description and a date-time kept as text
 * rather than a date type. Its fields are set one by one through setters or all at once by the
 * full constructor.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Logsistema {
	private int log_id;
	private String log_descricao;
	private String log_datahora;

	public int getLog_id() {
		return this.log_id;
	}

	public void setLog_id(int log_id) {
		this.log_id = log_id;
	}

	public String getLog_descricao() {
		return this.log_descricao;
	}

	public void setLog_descricao(String log_descricao) {
		this.log_descricao = log_descricao;
	}

	public String getLog_datahora() {
		return this.log_datahora;
	}

	public void setLog_datahora(String log_datahora) {
		this.log_datahora = log_datahora;
	}

	public Logsistema() {
	}

	public Logsistema(int log_id, String log_descricao, String log_datahora) {
		this.log_id = log_id;
		this.log_descricao = log_descricao;
		this.log_datahora = log_datahora;
	}

}
