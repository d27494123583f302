/*
 * Plain data holder for one Protocolo_etapas row. It has three ids that together key the row in
 * Protocolo_etapasDAO, plus text fields, integer counters and a boxed item total, each with a
 * getter and a setter and no checks.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Protocolo_etapas {
    private int emp_id;
    private int prot_id;
    private int eta_id;
    /**
     * prot_assumiu, prot_iniciou, prot_concluiu and info_transmitiu are kept as raw Strings, with
     * no parsing or format check in this class.
     */
    private String prot_assumiu;
    private String prot_iniciou;
    private String prot_concluiu;
    private String info_transmitiu;
    private int sequencial;
    private String prot_visualizacao;
    private String prot_oquerealizou;
    private int prot_tecnico;
    private int prot_nroitens;
    /**
     * Unlike the int fields, this boxed Double may be null, and the no-arg constructor leaves it
     * null.
     */
    private Double prot_valoritens;
    private String prot_condpgto;

public int getEmp_id() {
    return this.emp_id;
}

public void setEmp_id(int emp_id) {
    this.emp_id = emp_id;
}

public int getProt_id() {
    return this.prot_id;
}

public void setProt_id(int prot_id) {
    this.prot_id = prot_id;
}

public int getEta_id() {
    return this.eta_id;
}

public void setEta_id(int eta_id) {
    this.eta_id = eta_id;
}

public String getProt_assumiu() {
    return this.prot_assumiu;
}

public void setProt_assumiu(String prot_assumiu) {
    this.prot_assumiu = prot_assumiu;
}

public String getProt_iniciou() {
    return this.prot_iniciou;
}

public void setProt_iniciou(String prot_iniciou) {
    this.prot_iniciou = prot_iniciou;
}

public String getProt_concluiu() {
    return this.prot_concluiu;
}

public void setProt_concluiu(String prot_concluiu) {
    this.prot_concluiu = prot_concluiu;
}

public String getInfo_transmitiu() {
    return this.info_transmitiu;
}

public void setInfo_transmitiu(String info_transmitiu) {
    this.info_transmitiu = info_transmitiu;
}

public int getSequencial() {
    return this.sequencial;
}

public void setSequencial(int sequencial) {
    this.sequencial = sequencial;
}

public String getProt_visualizacao() {
    return this.prot_visualizacao;
}

public void setProt_visualizacao(String prot_visualizacao) {
    this.prot_visualizacao = prot_visualizacao;
}

public String getProt_oquerealizou() {
    return this.prot_oquerealizou;
}

public void setProt_oquerealizou(String prot_oquerealizou) {
    this.prot_oquerealizou = prot_oquerealizou;
}

public int getProt_tecnico() {
    return this.prot_tecnico;
}

public void setProt_tecnico(int prot_tecnico) {
    this.prot_tecnico = prot_tecnico;
}

public int getProt_nroitens() {
    return this.prot_nroitens;
}

public void setProt_nroitens(int prot_nroitens) {
    this.prot_nroitens = prot_nroitens;
}

/**
 * Can return null, so unboxing the result into a double without a check would throw
 * NullPointerException.
 */
public Double getProt_valoritens() {
    return this.prot_valoritens;
}

public void setProt_valoritens(Double prot_valoritens) {
    this.prot_valoritens = prot_valoritens;
}

public String getProt_condpgto() {
    return this.prot_condpgto;
}

public void setProt_condpgto(String prot_condpgto) {
    this.prot_condpgto = prot_condpgto;
}

/**
 * Leaves the int fields at 0 and the String and Double fields at null, to be filled through the
 * setters.
 */
public Protocolo_etapas() {

}
/**
 * The parameter order follows the column order that Protocolo_etapasDAO uses when it rebuilds
 * rows. Many neighbouring parameters share a type, such as the four Strings after eta_id, so
 * swapped arguments still compile.
 */
public Protocolo_etapas(
        int emp_id,
        int prot_id,
        int eta_id,
        String prot_assumiu,
        String prot_iniciou,
        String prot_concluiu,
        String info_transmitiu,
        int sequencial,
        String prot_visualizacao,
        String prot_oquerealizou,
        int prot_tecnico,
        int prot_nroitens,
        Double prot_valoritens,
        String prot_condpgto
) {
    this.emp_id = emp_id;
    this.prot_id = prot_id;
    this.eta_id = eta_id;
    this.prot_assumiu = prot_assumiu;
    this.prot_iniciou = prot_iniciou;
    this.prot_concluiu = prot_concluiu;
    this.info_transmitiu = info_transmitiu;
    this.sequencial = sequencial;
    this.prot_visualizacao = prot_visualizacao;
    this.prot_oquerealizou = prot_oquerealizou;
    this.prot_tecnico = prot_tecnico;
    this.prot_nroitens = prot_nroitens;
    this.prot_valoritens = prot_valoritens;
    this.prot_condpgto = prot_condpgto;
}
}
