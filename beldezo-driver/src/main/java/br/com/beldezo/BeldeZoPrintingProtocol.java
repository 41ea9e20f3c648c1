/*
 * Remote contract shared by this driver and the printing server; RMI requires every method to
 * declare RemoteException.
 */
package br.com.beldezo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface BeldeZoPrintingProtocol extends Remote {

    public void abreCupom(String empresaCnpj, String empresaNome, String empresaEndereco, String clienteCpfCnpj) throws RemoteException;

    public void vendeItem(String codigoDeBarras, String descricao, double quantidade, String unidade, double valorUnitario) throws RemoteException;

    public void iniciaFechamentoCupom() throws RemoteException;

    /**
     * The enum is serialized by constant name, so client and server need matching FormaPagamento
     * constants.
     */
    public void efetuaFormaPagamento(FormaPagamento forma) throws RemoteException;

    public void terminaFechamentoCupom() throws RemoteException;

    public void executaAutoteste() throws RemoteException;

    public void imprimeLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) throws RemoteException;

    public void imprimeEExportaLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) throws RemoteException;

}
