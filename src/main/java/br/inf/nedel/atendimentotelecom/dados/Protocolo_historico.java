/*
 * Plain data holder for a Protocolo_historico record: ids, a description, a date-time and a
 * transmitted value kept as text, a sequence number, coordinates and a technician number. Each
 * field has a getter and a setter, and there is no validation.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Protocolo_historico {
    private int his_id;
    private int emp_id;
    private int prot_id;
    private int eta_id;
    private String his_descricao;
    /**
     * The date-time is kept as a plain String; nothing here parses it or checks its format.
     */
    private String his_datahora;
    private String his_transmitido;
    private int sequencial;
    /**
     * Latitude and longitude are boxed Doubles, so unlike the int fields they can be null, for
     * example after the no-arg constructor.
     */
    private Double his_latitude;
    private Double his_longitude;
    private int prot_tecnico;

public int getHis_id() {
    return this.his_id;
}

public void setHis_id(int his_id) {
    this.his_id = his_id;
}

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

public String getHis_descricao() {
    return this.his_descricao;
}

public void setHis_descricao(String his_descricao) {
    this.his_descricao = his_descricao;
}

public String getHis_datahora() {
    return this.his_datahora;
}

public void setHis_datahora(String his_datahora) {
    this.his_datahora = his_datahora;
}

public String getHis_transmitido() {
    return this.his_transmitido;
}

public void setHis_transmitido(String his_transmitido) {
    this.his_transmitido = his_transmitido;
}

public int getSequencial() {
    return this.sequencial;
}

public void setSequencial(int sequencial) {
    this.sequencial = sequencial;
}

public Double getHis_latitude() {
    return this.his_latitude;
}

public void setHis_latitude(Double his_latitude) {
    this.his_latitude = his_latitude;
}

public Double getHis_longitude() {
    return this.his_longitude;
}

public void setHis_longitude(Double his_longitude) {
    this.his_longitude = his_longitude;
}

public int getProt_tecnico() {
    return this.prot_tecnico;
}

public void setProt_tecnico(int prot_tecnico) {
    this.prot_tecnico = prot_tecnico;
}

/**
 * Leaves every int field at 0 and every String and Double field at null.
 */
public Protocolo_historico() {

}
/**
 * his_id comes first, then emp_id, prot_id and eta_id. The three Strings and the two Doubles sit
 * next to each other, so swapped arguments still compile and would fill the wrong fields.
 */
public Protocolo_historico(
        int his_id,
        int emp_id,
        int prot_id,
        int eta_id,
        String his_descricao,
        String his_datahora,
        String his_transmitido,
        int sequencial,
        Double his_latitude,
        Double his_longitude,
        int prot_tecnico
) {
    this.his_id = his_id;
    this.emp_id = emp_id;
    this.prot_id = prot_id;
    this.eta_id = eta_id;
    this.his_descricao = his_descricao;
    this.his_datahora = his_datahora;
    this.his_transmitido = his_transmitido;
    this.sequencial = sequencial;
    this.his_latitude = his_latitude;
    this.his_longitude = his_longitude;
    this.prot_tecnico = prot_tecnico;
}
}
