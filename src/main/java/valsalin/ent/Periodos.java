/*
 * Maps the periodos table describing when payments fall due: a TipoPeriodo code, an optional
 * TipoIntervalo code and a free-text parameter list. The codes are exposed as enums.
 * isParametroDia lets a schedule test whether a given date is one of the listed days, which is
 * what the DIAS period relies on.
 */
package valsalin.ent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import nescer.table.ant.DisplayEnum;

import valsalin.enu.TipoIntervalo;
import valsalin.enu.TipoPeriodo;

/**
 * A payment period. parametros lists days of month, e.g. "5,20", for the DIAS period.
 */
@Entity
@Table(name = "periodos")
public class Periodos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idperiodo", nullable = false)
    private Integer idperiodo;

    @DisplayEnum(enumClass = TipoPeriodo.class)
    @Column(name = "periodo", nullable = false)
    private Integer periodo;

    @DisplayEnum(enumClass = TipoIntervalo.class)
    @Column(name = "tipointervalo", nullable = true)
    private Integer tipointervalo;

    @Column(name = "parametros", nullable = true, length = 100)
    private String parametros;

    public TipoPeriodo getPeriodo() {
        return periodo == null ? null : TipoPeriodo.getEnum(periodo);
    }

    public TipoIntervalo getTipoIntervalo() {
        return tipointervalo == null ? null : TipoIntervalo.getEnum(tipointervalo);
    }

    public String getParametros() {
        return parametros;
    }

    // True when the day of month of fecha is one of the days listed in parametros.
    public boolean isParametroDia(Date fecha) {
        // Calendar.getInstance uses the default time zone, so the day taken from fecha follows the
        // machine's zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        // Each entry is trimmed and compared as text with the unpadded day, so "5, 20" matches the
        // 20th (" 20" trims to "20"), but an entry "05" never matches the 5th. parametros must be
        // non-null here.
        for (String valor : parametros.split(",")) {
            if (valor.trim().equals(dia)) {
                return true;
            }
        }
        return false;
    }
}
