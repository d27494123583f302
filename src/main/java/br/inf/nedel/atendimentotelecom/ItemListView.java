/*
 * Holds the data for one list row: its text, an icon resource id and, depending on the
 * constructor, an int index, a string index, an int index with a value, or protocol, company and
 * step ids. Fields a constructor does not set keep Java defaults: 0 for the ints and null for
 * texto, valor and indiceEspecial.
 */
package br.inf.nedel.atendimentotelecom;

/**
 * ItemListView, dados de um item de lista
 */
public class ItemListView {

    private String texto;
    private int iconeRid;
    private int indice;
    private int prot_id;
    private int eta_id;
    private int emp_id;
    /**
     * Boxed, so getValor returns null for rows built without a value, and unboxing that into a
     * double would throw NullPointerException.
     */
    private Double valor;
    private String indiceEspecial;

    public ItemListView(){

    }

    public ItemListView(String texto, int iconeRid, int indice) {
        this.texto = texto;
        this.iconeRid = iconeRid;
        this.indice = indice;
    }

    public ItemListView(String texto, int iconeRid, String indice) {
        this.texto = texto;
        this.iconeRid = iconeRid;
        this.indiceEspecial = indice;
    }

    public ItemListView(String texto, int iconeRid, int indice, Double valor) {
        this.texto = texto;
        this.iconeRid = iconeRid;
        this.indice = indice;
        this.valor = valor;
    }

    /**
     * Parameters come as prot_id, emp_id, eta_id, which differs from the field order prot_id,
     * eta_id, emp_id, so callers must pass the company id before the step id.
     */
    public ItemListView(String texto, int iconeRid, int prot_id, int emp_id, int eta_id) {
        this.texto = texto;
        this.iconeRid = iconeRid;
        this.setProt_id(prot_id);
        this.setEmp_id(emp_id);
        this.setEta_id(eta_id);
    }

    public int getIconeRid() {
        return iconeRid;
    }

    public void setIconeRid(int iconeRid) {
        this.iconeRid = iconeRid;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getIndiceEspecial() {
        return indiceEspecial;
    }

    public void setIndiceEspecial(String indiceEspecial) {
        this.indiceEspecial = indiceEspecial;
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

    public int getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(int emp_id) {
        this.emp_id = emp_id;
    }
}
