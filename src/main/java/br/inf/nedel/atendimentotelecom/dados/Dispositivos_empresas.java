package br.inf.nedel.atendimentotelecom.dados;

/**
 * Entidade de negócios que representa o Dispositivos_empresas
 */
public class Dispositivos_empresas {

    //Atributos
    private String dis_id;
    /**
     * Plain holder with no validation. The empty constructor leaves the ints at 0 and dis_id null.
     */
    private int dis_empresa;
    private int dis_tecnico;
    private int sequencialalteracao;

    /**
     * Construtor
     */
    public Dispositivos_empresas() {

    }

    /**
     * Construtor com os atributos
     */
    public Dispositivos_empresas(String dis_id, int dis_empresa, int dis_tecnico, int sequencialalteracao) {

        // Argument order is dis_id, dis_empresa, dis_tecnico, sequencialalteracao, and callers
        // must keep it.
        this.dis_id = dis_id;
        this.dis_empresa = dis_empresa;
        this.dis_tecnico = dis_tecnico;
        // Assigned as given. Nothing here checks or increments it.
        this.sequencialalteracao   = sequencialalteracao ;
    }

    /**
     * Obtém o atributo dis_id
     *
     * @return o atributo dis_id atual
     */
    public String getDis_id() {
        // May be null when the object was built with the empty constructor.
        return dis_id;
    }


    /**
     * Define o atributo dis_id
     *
     * @param dis_id novo atributo dis_id
     */
    public void setDis_id(String dis_id) {
        this.dis_id = dis_id;
    }


    /**
     * Obtém o atributo dis_empresa
     *
     * @return o atributo dis_empresa atual
     */
    public int getDis_empresa() {
        return dis_empresa;
    }


    /**
     * Define o atributo dis_empresa
     *
     * @param dis_empresa novo atributo dis_empresa
     */
    public void setDis_empresa(int dis_empresa) {
        this.dis_empresa = dis_empresa;
    }


    /**
     * Obtém o atributo dis_tecnico
     *
     * @return o atributo dis_tecnico atual
     */
    public int getDis_tecnico() {
        return dis_tecnico;
    }


    /**
     * Define o atributo dis_tecnico
     *
     * @param dis_tecnico novo atributo dis_tecnico
     */
    public void setDis_tecnico(int dis_tecnico) {
        this.dis_tecnico = dis_tecnico;
    }


    /**
     * Obtém o atributo sequencialalteracao
     *
     * @return o atributo sequencialalteracao atual
     */
    public int getSequencialalteracao() {
        return sequencialalteracao;
    }


    /**
     * Define o atributo sequencialalteracao
     *
     * @param sequencialalteracao novo atributo sequencialalteracao
     */
    public void setSequencialalteracao(int sequencialalteracao) {
        this.sequencialalteracao = sequencialalteracao;
    }
}
