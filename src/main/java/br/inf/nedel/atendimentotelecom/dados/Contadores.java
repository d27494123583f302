package br.inf.nedel.atendimentotelecom.dados;

/**
 * Entidade de negócios que representa o Contadores
 */
public class Contadores{

    //Atributos
    private String con_nome;
    /**
     * con_nome is the key in ContadoresDAO. This field holds the value stored for that name.
     */
    private int con_contador;


    /**
     * Construtor
     */
    public Contadores(){

    }

	/**
     * Construtor com os atributos
     */
    public Contadores(String con_nome,int con_contador) {

        // Argument order is name, then value, as read back by the DAO.
        this.con_nome =  con_nome;
        this.con_contador = con_contador;

    }



	/**
     * Obtém o atributo con_nome
     *
     * @return o atributo con_nome atual
     */
    public String getCon_nome() {
        // Null here becomes the text "null" in the DAO's key lookups, through String.valueOf.
        return con_nome;
    }


    /**
     * Define o atributo con_nome
     *
     * @param  con_nome novo atributo con_nome
     */
    public void setCon_nome(String con_nome) {
        this.con_nome = con_nome;
    }



	/**
     * Obtém o atributo con_contador
     *
     * @return o atributo con_contador atual
     */
    public int getCon_contador() {
        // Defaults to 0 when built with the empty constructor.
        return con_contador;
    }


    /**
     * Define o atributo con_contador
     *
     * @param  con_contador novo atributo con_contador
     */
    public void setCon_contador(int con_contador) {
        this.con_contador = con_contador;
    }


}
