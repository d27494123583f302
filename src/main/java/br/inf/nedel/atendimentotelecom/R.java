package br.inf.nedel.atendimentotelecom;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int add_icon=0x7f020000;
        public static final int assumir=0x7f020001;
        public static final int cash=0x7f020002;
        public static final int confirma_32=0x7f020003;
        public static final int devolver=0x7f020004;
        public static final int exclamation_icon=0x7f020005;
        public static final int find=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int ic_launcher_web=0x7f020008;
        public static final int info=0x7f020009;
        public static final int iniciar=0x7f02000a;
        public static final int item=0x7f02000b;
        public static final int logo_1=0x7f02000c;
        public static final int logo_2=0x7f02000d;
        public static final int parar=0x7f02000e;
        public static final int process=0x7f02000f;
        public static final int produto=0x7f020010;
        public static final int produto_pb=0x7f020011;
        public static final int protocolos=0x7f020012;
        public static final int sair=0x7f020013;
        public static final int settings=0x7f020014;
        public static final int shapebutton=0x7f020015;
        public static final int shapelinear=0x7f020016;
        public static final int shapetextview=0x7f020017;
        public static final int sync=0x7f020018;
    }
    public static final class id {
        public static final int btnAdicionarItens=0x7f060022;
        public static final int btnAssumirProtocolo=0x7f06001f;
        public static final int btnAtualizarLista=0x7f060018;
        public static final int btnBackupBD=0x7f06000b;
        public static final int btnDevolverProtocolo=0x7f060020;
        public static final int btnFiltrar=0x7f060019;
        public static final int btnFinaliza=0x7f060024;
        public static final int btnIniciarProtocolo=0x7f060021;
        public static final int btnListaItens=0x7f060023;
        public static final int btnRegistrar=0x7f060015;
        public static final int btnSair=0x7f060016;
        public static final int button1=0x7f060006;
        public static final int button2=0x7f060008;
        public static final int button3=0x7f060009;
        public static final int button4=0x7f06000a;
        public static final int checkGravaLog=0x7f060033;
        public static final int checkUsaCriptografia=0x7f060032;
        public static final int configuracaoEndereco=0x7f06002e;
        public static final int configuracaoEndereco2=0x7f060030;
        public static final int configuracaoPorta=0x7f06002f;
        public static final int configuracaoPorta2=0x7f060031;
        public static final int editText1=0x7f060036;
        public static final int edtCodLiberacao=0x7f060013;
        public static final int edtEmpresa=0x7f060011;
        public static final int edtPesquisa=0x7f060038;
        public static final int edtQuantidade=0x7f06003a;
        public static final int edtUnitario=0x7f06003c;
        public static final int imageView1=0x7f06000e;
        public static final int imagemview=0x7f06003e;
        public static final int infovalores=0x7f060034;
        public static final int linearLayout1=0x7f06000c;
        public static final int linearLayout2=0x7f06000d;
        public static final int linearLayout3=0x7f060010;
        public static final int linearLayout4=0x7f060012;
        public static final int linearLayout5=0x7f060040;
        public static final int linearLayout7=0x7f060041;
        public static final int list=0x7f06001c;
        public static final int listView1=0x7f06002d;
        public static final int lista=0x7f060017;
        public static final int mensagem=0x7f060037;
        public static final int progressBar1=0x7f060001;
        public static final int progressBar2=0x7f060003;
        public static final int radioGroup1=0x7f06003d;
        public static final int relativeLayout1=0x7f060014;
        public static final int scrollView1=0x7f06001d;
        public static final int spinner1=0x7f060035;
        public static final int text=0x7f06003f;
        public static final int textView1=0x7f060004;
        public static final int textView2=0x7f060002;
        public static final int textView3=0x7f060005;
        public static final int textView4=0x7f060007;
        public static final int tvLogin=0x7f06000f;
        public static final int txtCliCPFCNPJ=0x7f060000;
        public static final int txtDadosCelular=0x7f060028;
        public static final int txtDadosCliente=0x7f060026;
        public static final int txtDadosLogin=0x7f060029;
        public static final int txtDadosMac=0x7f06002c;
        public static final int txtDadosSenhaAutenticacao=0x7f06002a;
        public static final int txtDadosSenhaWpa=0x7f06002b;
        public static final int txtDadosTelefone=0x7f060027;
        public static final int txtDetalhesProtocolo=0x7f06001e;
        public static final int txtFiltro=0x7f06001a;
        public static final int txtInfoCliente=0x7f060025;
        public static final int txtNumeroProtocolos=0x7f06001b;
        public static final int txtQtde=0x7f060039;
        public static final int txtUnitario=0x7f06003b;
    }
    public static final class layout {
        public static final int activity_atualizando=0x7f030000;
        public static final int activity_estruturabanco=0x7f030001;
        public static final int activity_informacoes=0x7f030002;
        public static final int activity_liberacao=0x7f030003;
        public static final int activity_lista=0x7f030004;
        public static final int activity_menu_principal=0x7f030005;
        public static final int activity_resumoprotocolo=0x7f030006;
        public static final int dialog_config=0x7f030007;
        public static final int dialog_encerraprotocolo=0x7f030008;
        public static final int dialog_filtraprotocolos=0x7f030009;
        public static final int dialog_registraitem_1=0x7f03000a;
        public static final int dialog_registraitem_2=0x7f03000b;
        public static final int dialog_simples=0x7f03000c;
        public static final int item_list=0x7f03000d;
        public static final int sobre=0x7f03000e;
        public static final int splashscreen=0x7f03000f;
    }
    public static final class string {
        public static final int acesso_acessoaosistema=0x7f040003;
        public static final int acesso_btnacessar=0x7f040005;
        public static final int acesso_btnconfiguracoes=0x7f040008;
        public static final int acesso_btnsair=0x7f040006;
        public static final int acesso_btnsincronizarusuarios=0x7f040009;
        public static final int acesso_lembrarlogin=0x7f040007;
        public static final int acesso_senha=0x7f040004;
        public static final int acesso_textoEndereco=0x7f04000c;
        public static final int acesso_usuario=0x7f040002;
        public static final int action_settings=0x7f040001;
        public static final int app_name=0x7f040000;
        public static final int dialog_enderecoconexao=0x7f04000a;
        public static final int dialog_portaconexao=0x7f04000b;
        public static final int sobre_Direitos=0x7f040010;
        public static final int sobre_EmpresaDesenvolvedora=0x7f04000d;
        public static final int sobre_Telefone=0x7f04000e;
        public static final int sobre_TelefoneCelular=0x7f04000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int TitleBarText=0x7f050002;
    }
}
