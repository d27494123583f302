/*
 * Plain holder for one Parametros row: the par_id key, the par_versaoapk text and the
 * par_idempresa number. Its fields are filled by the three-argument constructor or the setters and
 * read by ParametrosDAO when building values and rows.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Parametros
{

private int par_id;

private String par_versaoapk;

private int par_idempresa;

public int getPar_id ()
{
	return this.par_id;
}

public void setPar_id (int par_id)
{
	this.par_id = par_id;
}

public String getPar_versaoapk ()
{
	return this.par_versaoapk;
}

public void setPar_versaoapk (String par_versaoapk)
{
	this.par_versaoapk = par_versaoapk;
}

public int getPar_idempresa ()
{
	return this.par_idempresa;
}

public void setPar_idempresa (int par_idempresa)
{
	this.par_idempresa = par_idempresa;
}

public Parametros ()
{
}

public Parametros (int par_id, String par_versaoapk, int par_idempresa)
{
	this.par_id = par_id;
	this.par_versaoapk = par_versaoapk;
	this.par_idempresa = par_idempresa;
}
}
