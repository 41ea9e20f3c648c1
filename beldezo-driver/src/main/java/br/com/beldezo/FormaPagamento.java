/*
 * Payment methods sent to the server through efetuaFormaPagamento.
 */
package br.com.beldezo;

public enum FormaPagamento {
    DINHEIRO, CARTAO_DEBITO, CARTAO_CREDITO
}
