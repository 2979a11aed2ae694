/*
 * Maps the propiedades settings table: the database version number, company name and locality, the
 * number of decimals for calculations, labels for the second and third interest kinds, an
 * instalment rounding amount and an amount named montoive03. Each column except the id has a
 * getter and setter pair whose names differ from the field names, so code reads settings through
 * names such as getDecimalesCalculo, while queries must use field names such as decimalesc.
 */
package valsalin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The single row of company settings and the version the database is at.
 */
@Entity
@Table(name = "propiedades")
public class Propiedades implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idpropiedad", nullable = false)
    private Integer idpropiedad;

    /**
     * The only non-nullable setting besides the id, so it must be set before the row is inserted.
     */
    @Column(name = "version", nullable = false)
    private Integer version;

    @Column(name = "empresa", nullable = true, length = 100)
    private String empresa;

    /**
     * This and the other settings below are nullable, so callers must handle null; for example,
     * unboxing getDecimalesCalculo into an int throws on an empty column.
     */
    @Column(name = "decimalesc", nullable = true)
    private Integer decimalesc;

    @Column(name = "interes2descrip", nullable = true, length = 50)
    private String interes2descrip;

    @Column(name = "interes3descrip", nullable = true, length = 50)
    private String interes3descrip;

    @Column(name = "redondeoc", nullable = true)
    private Double redondeoc;

    @Column(name = "montoive03", nullable = true)
    private Double montoive03;

    @JoinColumn(name = "idlocalidad", referencedColumnName = "idlocalidad", nullable = true)
    @ManyToOne(optional = true)
    private Localidades idlocalidad;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getNombreEmpresa() {
        return empresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.empresa = nombreEmpresa;
    }

    public Integer getDecimalesCalculo() {
        return decimalesc;
    }

    public void setDecimalesCalculo(Integer decimalesCalculo) {
        this.decimalesc = decimalesCalculo;
    }

    public String getInteres2Descrip() {
        return interes2descrip;
    }

    public void setInteres2Descrip(String interes2descrip) {
        this.interes2descrip = interes2descrip;
    }

    public String getInteres3Descrip() {
        return interes3descrip;
    }

    public void setInteres3Descrip(String interes3descrip) {
        this.interes3descrip = interes3descrip;
    }

    public Double getRedondeoCuotas() {
        return redondeoc;
    }

    public void setRedondeoCuotas(Double redondeoCuotas) {
        this.redondeoc = redondeoCuotas;
    }

    public Double getMontoIVE03() {
        return montoive03;
    }

    public void setMontoIVE03(Double montoive03) {
        this.montoive03 = montoive03;
    }

    public Localidades getLocalidadEmpresa() {
        return idlocalidad;
    }

    public void setLocalidadEmpresa(Localidades localidadEmpresa) {
        this.idlocalidad = localidadEmpresa;
    }
}
