/*
 * Plain mutable holder for one Grupos row, with code, description and change sequence. GruposDAO
 * fills it from a cursor with the three-argument constructor and reads the getters back when
 * saving.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Grupos {
	private int gru_codigo;
	private String gru_descricao;
	private int sequencialalteracao;

	public int getGru_codigo() {
		return this.gru_codigo;
	}

	public void setGru_codigo(int gru_codigo) {
		this.gru_codigo = gru_codigo;
	}

	public String getGru_descricao() {
		return this.gru_descricao;
	}

	public void setGru_descricao(String gru_descricao) {
		this.gru_descricao = gru_descricao;
	}

	public int getSequencialalteracao() {
		return this.sequencialalteracao;
	}

	public void setSequencialalteracao(int sequencialalteracao) {
		this.sequencialalteracao = sequencialalteracao;
	}

	/**
	 * Leaves the code and sequence at 0 and the description null until setters are called.
	 */
	public Grupos() {
	}

	public Grupos(int gru_codigo, String gru_descricao, int sequencialalteracao) {
		this.gru_codigo = gru_codigo;
		this.gru_descricao = gru_descricao;
		this.sequencialalteracao = sequencialalteracao;
	}

}
