package br.inf.nedel.atendimentotelecom.dados;

/**
 * Entidade de negócios que representa o Cond_pgto
 */
public class Cond_pgto {

    //Atributos
    private int cp_sequ;
    /**
     * Stored as text exactly as given. Nothing here restricts its values.
     */
    private String cp_descricao;
    private String cp_ativo;
    /**
     * Boxed so it can be null. When put into ContentValues, null is stored as SQL NULL.
     */
    private Double cp_valorminimo;
    /**
     * recuperarMaximo in the DAO picks the row with the highest value of this field.
     */
    private int sequencialalteracao;

    /**
     * Construtor
     */
    public Cond_pgto() {

    }

    /**
     * Construtor com os atributos
     */
    public Cond_pgto(int cp_sequ, String cp_descricao, String cp_ativo, Double cp_valorminimo, int sequencialalteracao) {

        // Argument order matches the column order that the DAO reads from the cursor.
        this.cp_sequ = cp_sequ;
        this.cp_descricao = cp_descricao;
        this.cp_ativo = cp_ativo;
        this.cp_valorminimo = cp_valorminimo;
        this.sequencialalteracao  = sequencialalteracao;
    }

    /**
     * Obtém o atributo cp_sequ
     *
     * @return o atributo cp_sequ atual
     */
    public int getCp_sequ() {
        // cp_sequ is the table's primary key. The DAO updates and deletes by it alone.
        return cp_sequ;
    }


    /**
     * Define o atributo cp_sequ
     *
     * @param cp_sequ novo atributo cp_sequ
     */
    public void setCp_sequ(int cp_sequ) {
        this.cp_sequ = cp_sequ;
    }

    /**
     * Obtém o atributo cp_descricao
     *
     * @return o atributo cp_descricao atual
     */
    public String getCp_descricao() {
        return cp_descricao;
    }


    /**
     * Define o atributo cp_descricao
     *
     * @param cp_descricao novo atributo cp_descricao
     */
    public void setCp_descricao(String cp_descricao) {
        this.cp_descricao = cp_descricao;
    }

    /**
     * Obtém o atributo cp_ativo
     *
     * @return o atributo cp_ativo atual
     */
    public String getCp_ativo() {
        return cp_ativo;
    }


    /**
     * Define o atributo cp_ativo
     *
     * @param cp_ativo novo atributo cp_ativo
     */
    public void setCp_ativo(String cp_ativo) {
        this.cp_ativo = cp_ativo;
    }

    /**
     * Obtém o atributo cp_valorminimo
     *
     * @return o atributo cp_valorminimo atual
     */
    public Double getCp_valorminimo() {
        return cp_valorminimo;
    }


    /**
     * Define o atributo cp_valorminimo
     *
     * @param cp_valorminimo novo atributo cp_valorminimo
     */
    public void setCp_valorminimo(Double cp_valorminimo) {
        this.cp_valorminimo = cp_valorminimo;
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
        this.sequencialalteracao  = sequencialalteracao;
    }

}
