/*
 * Plain holder for one Parametrosespeciais row: par_campo is the text key and par_valor its text
 * value. sequencialalteracao is an integer that ParametrosespeciaisDAO.recuperarMaximo sorts on to
 * pick the row with the highest value.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Parametrosespeciais
{

private String par_campo;

private String par_valor;

private int sequencialalteracao;

public String getPar_campo ()
{
	return this.par_campo;
}

public void setPar_campo (String par_campo)
{
	this.par_campo = par_campo;
}

public String getPar_valor ()
{
	return this.par_valor;
}

public void setPar_valor (String par_valor)
{
	this.par_valor = par_valor;
}

public int getSequencialalteracao ()
{
	return this.sequencialalteracao;
}

public void setSequencialalteracao (int sequencialalteracao)
{
	this.sequencialalteracao = sequencialalteracao;
}

public Parametrosespeciais ()
{
}

public Parametrosespeciais (String par_campo, String par_valor, int sequencialalteracao)
{
	this.par_campo = par_campo;
	this.par_valor = par_valor;
	this.sequencialalteracao = sequencialalteracao;
}
}
