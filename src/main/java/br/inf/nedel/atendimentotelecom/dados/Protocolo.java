/*
 * Holds one record as a mutable bean of thirty-six private fields: ten ints and twenty-six
 * Strings. Every field has a getter that returns it and a setter that overwrites it, with no
 * checks, conversion or copying. Callers fill an instance in one of two ways: the no-argument
 * constructor followed by setters, or the positional constructor that takes every field at once.
 * No method depends on another or on call order. The class defines no equals, hashCode or
 * toString, so two instances holding the same values are still distinct objects.
 */
package br.inf.nedel.atendimentotelecom.dados;

/**
 * No field is final and nothing is synchronized, so any code holding a reference can change any
 * value at any time; an instance shared across threads needs outside coordination.
 */
public class Protocolo {
  
  /**
   * The int fields start at 0 when set through the no-argument constructor, so a stored 0 cannot
   * be told apart from a value that was never set.
   */
  private int emp_id;
  private int prot_id;
  private int eta_id;
  /**
   * All String fields start as null until a setter or the full constructor assigns them, and
   * getters pass that null straight back to the caller.
   */
  private String realizado;
  private int prot_tecnico;
  /**
   * Date and time values such as this one are kept as plain Strings, so no format is parsed or
   * enforced here; any ordering or comparison must be done by the caller.
   */
  private String eta_datahora;
  private String prot_usuarioabertura;
  private String prot_login;
  private int prot_codcliente;
  private String prot_solicitante;
  private String prot_resumosolicitacao;
  private String prot_idextenso;
  private String prot_datalimite;
  private String prot_data;
  private String prot_endereco;
  private String prot_bairro;
  private String cid_nome;
  private String cid_uf;
  private String prot_planoatual;
  private String prot_mac;
  /**
   * Like every other String field, this value is stored as given and returned as-is by its getter,
   * with no transformation in this class.
   */
  private String prot_senhaautenticacao;
  private String prot_senhawpa;
  private String prot_ipfixo;
  private String eta_descricaocadastro;
  private String eta_exigedescricao;
  /**
   * An int like the other numeric fields, so a value above Integer.MAX_VALUE cannot be held;
   * arithmetic done elsewhere before the setter wraps around without any error here.
   */
  private int sequencialalteracao;

    /**
     * Java lets a method use a field declared further down, so this getter works even though
     * prot_pegou is declared after it.
     */
    public String getProt_pegou() {
        return prot_pegou;
    }

    public void setProt_pegou(String prot_pegou) {
        this.prot_pegou = prot_pegou;
    }

  
  /**
   * Declared between accessor groups instead of with the other fields; its place in the class body
   * has no effect on behaviour, but the constructor takes it as its twenty-seventh argument.
   */
  private String prot_pegou;

    public String getCli_razao() {
        return cli_razao;
    }

    public void setCli_razao(String cli_razao) {
        this.cli_razao = cli_razao;
    }

    public String getTp_descricao() {
        return tp_descricao;
    }

    public void setTp_descricao(String tp_descricao) {
        this.tp_descricao = tp_descricao;
    }

    public String getProt_telefone() {
        return prot_telefone;
    }

    public void setProt_telefone(String prot_telefone) {
        this.prot_telefone = prot_telefone;
    }

    public String getProt_celular() {
        return prot_celular;
    }

    public void setProt_celular(String prot_celular) {
        this.prot_celular = prot_celular;
    }

    public String getTel_linha() {
        return tel_linha;
    }

    public void setTel_linha(String tel_linha) {
        this.tel_linha = tel_linha;
    }

    public String getTel_usuario() {
        return tel_usuario;
    }

    public void setTel_usuario(String tel_usuario) {
        this.tel_usuario = tel_usuario;
    }

    public String getTel_servidor() {
        return tel_servidor;
    }

    public void setTel_servidor(String tel_servidor) {
        this.tel_servidor = tel_servidor;
    }

    public String getTel_senha() {
        return tel_senha;
    }

    public void setTel_senha(String tel_senha) {
        this.tel_senha = tel_senha;
    }

    public String getProt_tecnicoauxiliar() {
        return prot_tecnicoauxiliar;
    }

    public void setProt_tecnicoauxiliar(String prot_tecnicoauxiliar) {
        this.prot_tecnicoauxiliar = prot_tecnicoauxiliar;
    }
  /**
   * These nine Strings come last in the constructor's argument list, after prot_pegou, in the same
   * order as they are declared here.
   */
  private String cli_razao;
  private String tp_descricao;
  private String prot_telefone;
  private String prot_celular;
  private String tel_linha;
  private String tel_usuario;
  private String tel_servidor;
  private String tel_senha;
  private String prot_tecnicoauxiliar;

  
    /**
     * Each getter from here down returns its field unchanged, and each setter overwrites it with
     * whatever is passed, including null for Strings or negative numbers for ints.
     */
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

    /**
     * realizado is a String rather than a boolean, so any text, null included, is accepted and
     * returned.
     */
    public String getRealizado() {
        return realizado;
    }

    public void setRealizado(String realizado) {
        this.realizado = realizado;
    }

    public int getProt_tecnico() {
        return prot_tecnico;
    }

    public void setProt_tecnico(int prot_tecnico) {
        this.prot_tecnico = prot_tecnico;
    }

    public String getEta_datahora() {
        return eta_datahora;
    }

    public void setEta_datahora(String eta_datahora) {
        this.eta_datahora = eta_datahora;
    }

    public String getProt_usuarioabertura() {
        return prot_usuarioabertura;
    }

    public void setProt_usuarioabertura(String prot_usuarioabertura) {
        this.prot_usuarioabertura = prot_usuarioabertura;
    }

    public String getProt_login() {
        return prot_login;
    }

    public void setProt_login(String prot_login) {
        this.prot_login = prot_login;
    }

    public int getProt_codcliente() {
        return prot_codcliente;
    }

    public void setProt_codcliente(int prot_codcliente) {
        this.prot_codcliente = prot_codcliente;
    }

    public String getProt_solicitante() {
        return prot_solicitante;
    }

    public void setProt_solicitante(String prot_solicitante) {
        this.prot_solicitante = prot_solicitante;
    }

    public String getProt_resumosolicitacao() {
        return prot_resumosolicitacao;
    }

    public void setProt_resumosolicitacao(String prot_resumosolicitacao) {
        this.prot_resumosolicitacao = prot_resumosolicitacao;
    }

    public String getProt_idextenso() {
        return prot_idextenso;
    }

    public void setProt_idextenso(String prot_idextenso) {
        this.prot_idextenso = prot_idextenso;
    }

    /**
     * As with prot_data, this String is not checked against prot_data or any other field, so a
     * limit earlier than the start can be stored.
     */
    public String getProt_datalimite() {
        return prot_datalimite;
    }

    public void setProt_datalimite(String prot_datalimite) {
        this.prot_datalimite = prot_datalimite;
    }

    public String getProt_data() {
        return prot_data;
    }

    public void setProt_data(String prot_data) {
        this.prot_data = prot_data;
    }

    public String getProt_endereco() {
        return prot_endereco;
    }

    public void setProt_endereco(String prot_endereco) {
        this.prot_endereco = prot_endereco;
    }

    public String getProt_bairro() {
        return prot_bairro;
    }

    public void setProt_bairro(String prot_bairro) {
        this.prot_bairro = prot_bairro;
    }

    public String getCid_nome() {
        return cid_nome;
    }

    public void setCid_nome(String cid_nome) {
        this.cid_nome = cid_nome;
    }

    public String getCid_uf() {
        return cid_uf;
    }

    public void setCid_uf(String cid_uf) {
        this.cid_uf = cid_uf;
    }

    public String getProt_planoatual() {
        return prot_planoatual;
    }

    public void setProt_planoatual(String prot_planoatual) {
        this.prot_planoatual = prot_planoatual;
    }

    public String getProt_mac() {
        return prot_mac;
    }

    public void setProt_mac(String prot_mac) {
        this.prot_mac = prot_mac;
    }

    public String getProt_senhaautenticacao() {
        return prot_senhaautenticacao;
    }

    public void setProt_senhaautenticacao(String prot_senhaautenticacao) {
        this.prot_senhaautenticacao = prot_senhaautenticacao;
    }

    public String getProt_senhawpa() {
        return prot_senhawpa;
    }

    public void setProt_senhawpa(String prot_senhawpa) {
        this.prot_senhawpa = prot_senhawpa;
    }

    public String getProt_ipfixo() {
        return prot_ipfixo;
    }

    public void setProt_ipfixo(String prot_ipfixo) {
        this.prot_ipfixo = prot_ipfixo;
    }

    public String getEta_descricaocadastro() {
        return eta_descricaocadastro;
    }

    public void setEta_descricaocadastro(String eta_descricaocadastro) {
        this.eta_descricaocadastro = eta_descricaocadastro;
    }

    /**
     * Held as a String, so any flag-like meaning it carries is left to callers to read; the setter
     * accepts any text.
     */
    public String getEta_exigedescricao() {
        return eta_exigedescricao;
    }

    public void setEta_exigedescricao(String eta_exigedescricao) {
        this.eta_exigedescricao = eta_exigedescricao;
    }

    /**
     * The last accessor pair; no method here increments this counter, so it changes only when a
     * caller passes a new value.
     */
    public int getSequencialalteracao() {
        return sequencialalteracao;
    }

    public void setSequencialalteracao(int sequencialalteracao) {
        this.sequencialalteracao = sequencialalteracao;
    }

    /**
     * Leaves every int at 0 and every String at null; the caller must set each field it needs
     * before use.
     */
    public Protocolo() {
    }
  
    /**
     * Takes all thirty-six values by position: ten ints and twenty-six Strings in declaration
     * order. Because long runs of adjacent parameters share the String type, swapping two of them
     * still compiles and silently stores each value in the wrong field.
     */
    public Protocolo(int emp_id, int prot_id, int eta_id, String realizado, int prot_tecnico, 
            String eta_datahora, String prot_usuarioabertura, String prot_login, int prot_codcliente, 
            String prot_solicitante, String prot_resumosolicitacao, String prot_idextenso, String prot_datalimite, 
            String prot_data, String prot_endereco, String prot_bairro, String cid_nome, 
            String cid_uf, String prot_planoatual, String prot_mac, String prot_senhaautenticacao, 
            String prot_senhawpa, String prot_ipfixo, String eta_descricaocadastro,
            String eta_exigedescricao, int sequencialalteracao, String prot_pegou
            , String cli_razao, String tp_descricao, String prot_telefone, 
       String prot_celular, String tel_linha, String tel_usuario, String tel_servidor, 
       String tel_senha,String prot_tecnicoauxiliar ) {
        // Each parameter is copied directly into the field of the same name; no value is checked,
        // trimmed or defaulted, so a null String argument stays null.
        this.emp_id = emp_id;
        this.prot_id = prot_id;
        this.eta_id = eta_id;
        this.realizado = realizado;
        this.prot_tecnico = prot_tecnico;
        this.eta_datahora = eta_datahora;
        this.prot_usuarioabertura = prot_usuarioabertura;
        this.prot_login = prot_login;
        this.prot_codcliente = prot_codcliente;
        this.prot_solicitante = prot_solicitante;
        this.prot_resumosolicitacao = prot_resumosolicitacao;
        this.prot_idextenso = prot_idextenso;
        this.prot_datalimite = prot_datalimite;
        this.prot_data = prot_data;
        this.prot_endereco = prot_endereco;
        this.prot_bairro = prot_bairro;
        this.cid_nome = cid_nome;
        this.cid_uf = cid_uf;
        this.prot_planoatual = prot_planoatual;
        this.prot_mac = prot_mac;
        this.prot_senhaautenticacao = prot_senhaautenticacao;
        this.prot_senhawpa = prot_senhawpa;
        this.prot_ipfixo = prot_ipfixo;
        this.eta_descricaocadastro = eta_descricaocadastro;
        this.eta_exigedescricao = eta_exigedescricao;
        this.sequencialalteracao = sequencialalteracao;
        // From here on the assignments cover the fields declared after the first group:
        // prot_pegou, then the nine Strings that begin with cli_razao.
        this.prot_pegou = prot_pegou;
        this.cli_razao = cli_razao;
        this.tp_descricao = tp_descricao;
        this.prot_telefone = prot_telefone;
        this.prot_celular = prot_celular;
        this.tel_linha = tel_linha;
        this.tel_usuario = tel_usuario;
        this.tel_servidor = tel_servidor;
        this.tel_senha = tel_senha;
        // Last assignment; nothing runs after it, so the object is complete as soon as the
        // constructor returns.
        this.prot_tecnicoauxiliar = prot_tecnicoauxiliar;
                
    }
  
  
  
  
}
