/*
 * Plain value object for one row of the Produtos table; ProdutosDAO builds instances from cursor
 * rows and turns them back into ContentValues through the getters, with prd_codigo used as the key
 * for updates and deletes.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Produtos {

    /**
     * Leaves the int fields at 0 and prd_descricao and prd_venda null.
     */
    public Produtos() {

    }

    /**
     * Parameter order matches the call in ProdutosDAO.construirProdutosPorCursor; reordering it
     * would silently swap values of the same type.
     */
    public Produtos(int prd_codigo,String prd_descricao,Double prd_venda,int sequencialalteracao,int prd_ativo,int gru_codigo) {

        this.prd_codigo = prd_codigo;
        this.prd_descricao = prd_descricao;
        this.prd_venda = prd_venda;
        this.sequencialalteracao = sequencialalteracao;
        this.prd_ativo = prd_ativo;
        this.gru_codigo = gru_codigo;
    }

    private int prd_codigo;
    private String prd_descricao;
    /**
     * Boxed Double, unlike the int fields, so it can hold null.
     */
    private Double prd_venda;
    private int sequencialalteracao;
    private int prd_ativo;
    private int gru_codigo;

    public int getPrd_codigo() {
        return prd_codigo;
    }

    public void setPrd_codigo(int prd_codigo) {
        this.prd_codigo = prd_codigo;
    }

    public String getPrd_descricao() {
        return prd_descricao;
    }

    public void setPrd_descricao(String prd_descricao) {
        this.prd_descricao = prd_descricao;
    }

    public Double getPrd_venda() {
        return prd_venda;
    }

    public void setPrd_venda(Double prd_venda) {
        this.prd_venda = prd_venda;
    }

    public int getSequencialalteracao() {
        return sequencialalteracao;
    }

    public void setSequencialalteracao(int sequencialalteracao) {
        this.sequencialalteracao = sequencialalteracao;
    }

    public int getPrd_ativo() {
        return prd_ativo;
    }

    public void setPrd_ativo(int prd_ativo) {
        this.prd_ativo = prd_ativo;
    }

    public int getGru_codigo() {
        return gru_codigo;
    }

    public void setGru_codigo(int gru_codigo) {
        this.gru_codigo = gru_codigo;
    }
}
