/*
 * Holds one item row of a protocol: fifteen fields matching the columns of the Protocolo_itens
 * table, each with a getter and setter and no checks. Protocolo_itensDAO builds instances with the
 * full constructor when reading and reads them back through the getters when writing.
 */
package br.inf.nedel.atendimentotelecom.dados;

public class Protocolo_itens {
    /**
     * This is the key that Protocolo_itensDAO matches in salvar, editar and deletar, so two
     * objects with the same id overwrite the same row.
     */
    private int id;
    private int seq;
    private int prot_id;
    private int eta_id;
    private int prd_codigo;
    /**
     * The two Double fields can be null here, and ContentValues stores that as NULL; the int
     * fields default to 0 instead.
     */
    private Double ite_quantidade;
    private Double ite_unitario;
    private String datahoraregistro;
    private int tecnico;
    private String nroserie;
    private String cancelado;
    private String exportado;
    private String tipo;
    private String ite_descricao;
    private int emp_id;

		public int getId() {
				return id;
		}

		public void setId(int id) {
				this.id = id;
		}

		public int getSeq() {
				return seq;
		}

		public void setSeq(int seq) {
				this.seq = seq;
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

		public int getPrd_codigo() {
				return prd_codigo;
		}

		public void setPrd_codigo(int prd_codigo) {
				this.prd_codigo = prd_codigo;
		}

		public Double getIte_quantidade() {
				return ite_quantidade;
		}

		public void setIte_quantidade(Double ite_quantidade) {
				this.ite_quantidade = ite_quantidade;
		}

		public Double getIte_unitario() {
				return ite_unitario;
		}

		public void setIte_unitario(Double ite_unitario) {
				this.ite_unitario = ite_unitario;
		}

		public String getDatahoraregistro() {
				return datahoraregistro;
		}

		public void setDatahoraregistro(String datahoraregistro) {
				this.datahoraregistro = datahoraregistro;
		}

		public int getTecnico() {
				return tecnico;
		}

		public void setTecnico(int tecnico) {
				this.tecnico = tecnico;
		}

		public String getNroserie() {
				return nroserie;
		}

		public void setNroserie(String nroserie) {
				this.nroserie = nroserie;
		}

		public String getCancelado() {
				return cancelado;
		}

		public void setCancelado(String cancelado) {
				this.cancelado = cancelado;
		}

		public String getExportado() {
				return exportado;
		}

		public void setExportado(String exportado) {
				this.exportado = exportado;
		}

		public String getTipo() {
				return tipo;
		}

		public void setTipo(String tipo) {
				this.tipo = tipo;
		}

		public String getIte_descricao() {
				return ite_descricao;
		}

		public void setIte_descricao(String ite_descricao) {
				this.ite_descricao = ite_descricao;
		}

		public int getEmp_id() {
				return emp_id;
		}

		public void setEmp_id(int emp_id) {
				this.emp_id = emp_id;
		}


		/**
		 * Leaves every object field null and every int 0, for callers that fill the item through
		 * setters before saving.
		 */
		public Protocolo_itens() {
		}



/**
 * The parameter order equals the table's column order; the DAO passes values positionally, so
 * reordering parameters of the same type would still compile but fill the wrong fields.
 */
public Protocolo_itens(int id,int seq,int prot_id,int eta_id,int prd_codigo,Double ite_quantidade,Double ite_unitario,String datahoraregistro,int tecnico,String nroserie,String cancelado,String exportado,String tipo,String ite_descricao,int emp_id) {
       this.id = id;
       this.seq = seq;
       this.prot_id = prot_id;
       this.eta_id = eta_id;
       this.prd_codigo = prd_codigo;
       this.ite_quantidade = ite_quantidade;
       this.ite_unitario = ite_unitario;
       this.datahoraregistro = datahoraregistro;
       this.tecnico = tecnico;
       this.nroserie = nroserie;
       this.cancelado = cancelado;
       this.exportado = exportado;
       this.tipo = tipo;
       this.ite_descricao = ite_descricao;
       this.emp_id = emp_id;
    }
}
