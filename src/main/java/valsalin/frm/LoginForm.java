/*
 * Runs the login dialog. The constructor builds the fields and sets the title, Aceptar queries the
 * enabled users with the typed name and compares passwords, and the caller reads isDone after the
 * dialog closes. A match is the only path that stores a user in Sesion.
 */
package valsalin.frm;

import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import valsalin.Sesion;
import valsalin.Sistema;
import valsalin.com.DBM;
import valsalin.ent.Usuarios;
import valsalin.enu.TipoEstado;

/**
 * Login: the user name and password of an enabled user. With a matching pair it keeps the user in
 * Sesion and isDone() is true; Cancelar or closing the window closes it with isDone() false.
 */
public class LoginForm extends javax.swing.JDialog {

    /**
     * Set true only by a successful match, just before dispose.
     */
    private boolean done;

    public LoginForm(java.awt.Frame parent, boolean modal, boolean isSplash) {
        super(parent, modal);
        initComponents();
        // With isSplash the company name from Sistema heads the title, otherwise a fixed name; a
        // null company name leaves just "Inicio de Sesión".
        String nombre = isSplash ? Sistema.getInstance().getNombreEmpresa() : "STARCOOPE";
        setTitle((nombre == null ? "" : nombre + " - ") + "Inicio de Sesión");
        // Enter in either field presses Aceptar.
        getRootPane().setDefaultButton(btnAceptar);
    }

    public boolean isDone() {
        return done;
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        // The password is read as a char array, as JPasswordField provides it, and compared
        // element by element below.
        char[] clave = txtPassword.getPassword();
        // Only enabled users with exactly the trimmed name are fetched. The name is trimmed but
        // the password is not, so " abc" and "abc" count as different passwords.
        List<Usuarios> usuarios = DBM.getEntityManager()
                .createQuery("SELECT u FROM Usuarios u WHERE u.usuario = :usuario AND u.estado = :estado", Usuarios.class)
                .setParameter("usuario", txtUsuario.getText().trim())
                .setParameter("estado", TipoEstado.HABILITADO.getValue())
                .getResultList();
        // Several users may share the name; each is tried in turn and the first whose password
        // matches wins.
        for (Usuarios usuario : usuarios) {
            // Arrays.equals requires the same length and the same characters in the same order; an
            // empty password matches only an empty stored one.
            if (Arrays.equals(usuario.getPassword().toCharArray(), clave)) {
                Sesion.getInstance().setUsuario(usuario);
                done = true;
                // When shown modal, dispose lets setVisible return in the caller, which then finds
                // done true and the user already in Sesion.
                dispose();
                return;
            }
        }
        // Any failure, including no enabled user of that name, gives this one message, so the
        // screen never tells which part was wrong.
        JOptionPane.showMessageDialog(this, "Usuario o contraseña incorrectos.", "Aviso", JOptionPane.ERROR_MESSAGE);
        // The name is kept and focus returns to the emptied password field for another try.
        txtPassword.setText("");
        txtPassword.requestFocusInWindow();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        lblUsuario = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        lblPassword = new javax.swing.JLabel();
        txtPassword = new javax.swing.JPasswordField();
        pnlBotones = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        lblUsuario.setText("Usuario:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 4, 4);
        getContentPane().add(lblUsuario, gridBagConstraints);

        txtUsuario.setColumns(18);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(12, 4, 4, 12);
        getContentPane().add(txtUsuario, gridBagConstraints);

        lblPassword.setText("Contraseña:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 12, 4, 4);
        getContentPane().add(lblPassword, gridBagConstraints);

        txtPassword.setColumns(18);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 12);
        getContentPane().add(txtPassword, gridBagConstraints);

        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(this::btnAceptarActionPerformed);
        pnlBotones.add(btnAceptar);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(this::btnCancelarActionPerformed);
        pnlBotones.add(btnCancelar);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 8, 8);
        getContentPane().add(pnlBotones, gridBagConstraints);

        pack();
    }

    // Variables declaration
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JLabel lblPassword;
    private javax.swing.JLabel lblUsuario;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPasswordField txtPassword;
    private javax.swing.JTextField txtUsuario;
    // End of variables declaration
}
